/*
 * Serves a console page's system summary over POST and returns JSON: for every configured instance
 * it reports core and console status plus OS information, and for one chosen service instance it
 * reports the status of each service module the user may see. doPost needs an existing session,
 * then picks a builder from the "method" parameter and writes its JSON to the response. Both
 * builders load the global settings through a DAO into a field that isConfiguredServiceInstance
 * and getServiceStatus read afterwards, so those helpers depend on that load having happened
 * earlier in the same call. The caller's certificate parameter is held in a ThreadLocal, so every
 * service manager client created while handling that request uses it. Each builder clears and
 * closes its DAO session in a finally block, logs any exception and still returns whatever JSON it
 * had built.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_InstanceVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ASC_SystemSummaryServlet extends HttpServlet {

	/**
	 * Logger shared by every servlet instance and handed to each service manager client, so client
	 * messages go to this class's log.
	 */
	static ASC_LogManager m_logger = new ASC_LogManager(ASC_SystemSummaryServlet.class);
	/**
	 * Reloaded at the start of each builder call and then read by the private helpers; it holds
	 * whichever settings the most recent call loaded.
	 */
	private Properties m_objGlobalSettingsProperties;
	private static Properties m_propSystemProperties;
	private String systemStartupTime;
	private String a_strUserCertificate;
	/**
	 * Filled from the request parameter on each POST that has a session, before dispatch, so the
	 * clients built further down the same thread pick it up.
	 */
	private final transient ThreadLocal<String> m_userCertificate = new ThreadLocal<String>();
	private boolean console = false;
	private boolean core = false;
	private boolean services = false;

	@Override
	public void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse)
			throws ServletException, IOException {
		// Passing false means a request without a session never gets a new one; it is answered
		// with 401 and an empty body.
		HttpSession session = a_objRequest.getSession(false);

		if (null == session) {
			a_objResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		} else {

			// The session's user name decides which service modules getServicesandStatus reports.
			String str_user = (String) session.getAttribute("user");
			String method = a_objRequest.getParameter("method");

			String ipAddress = a_objRequest.getParameter("ip");
			// Must be set before the switch because both builders read it only through the
			// ThreadLocal, never as a parameter.
			m_userCertificate.set(a_objRequest.getParameter("user_certificate"));

			// A method value matching neither case falls through to default, so nothing is written
			// to the body.
			switch (method) {
				case "getSystemInformation": {
					String Instances = getInstanceInformation();
					a_objResponse.getOutputStream().print(Instances);
					break;
				}
				case "getServicesInformation": {
					String services = getServicesandStatus(ipAddress, str_user);
					a_objResponse.getOutputStream().print(services);
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Builds one ASC_InstanceVO for the service instance at a_strInstanceIP and returns it as
	 * JSON. An address missing from the service list gets only a "No service installed" message.
	 * Otherwise the service manager's system-info reply is used as a reachability probe: a
	 * non-empty reply gets a live status for each authorized module through getServiceStatus,
	 * while an empty reply marks each authorized module "Offline". Modules the user is not
	 * authorized for are left untouched in the VO.
	 */
	public String getServicesandStatus(String a_strInstanceIP, String str_user) {
		ASC_InstanceVO obj_instanceVO;
		ASC_CommonDAO obj_commonDAO = null;
		obj_instanceVO = new ASC_InstanceVO();
		// This local shadows the field of the same name; it records whether the per-module block
		// ran, so the method can pick the fallback message at the end.
		boolean services = false;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			// Must come before isConfiguredServiceInstance and getServiceStatus, both of which
			// read this field.
			m_objGlobalSettingsProperties = obj_commonDAO.getGlobalSettings();
			if (!isConfiguredServiceInstance(a_strInstanceIP)) {
				obj_instanceVO.setServiceStatus("No service installed on this instance");
				return new Gson().toJson(obj_instanceVO);
			}
			//////////////////// getting service status////////////////////////////////////////////////////////////////
			com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_serviceManagerClient = null;
			ASC_ServiceStats obj_serviceStats = null;
			obj_serviceManagerClient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient("SYSTEM_INFO",
					a_strInstanceIP, m_userCertificate.get());
			obj_serviceManagerClient.setLogManager(m_logger);
			obj_serviceManagerClient.setClientId("SYSTEM_INFO");
			// Only whether this reply is empty matters below; its content is not stored on the VO
			// in this method.
			String serviceInstanceStatus = obj_serviceManagerClient.getSystemInfo(
					"SERVICE_MANAGER_PORT",
					"/adss/service/manager");

			if (!ASC_Util.isNullOrEmpty(serviceInstanceStatus))
			{
				// Each check below asks ASC_UserManager whether the session user holds the
				// module's right, so users see status only for modules they are authorized for.
				if (m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE").toString().contains(a_strInstanceIP) && !services) {
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CRLMANAGER_SERVICE")) {
						obj_instanceVO.setCrlManagerServiceStatus(getServiceStatus("CRLMANAGER_SERVICE", "CRLMANAGER", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CERTIFICATION_SERVICE")) {
						obj_instanceVO.setCertificationServiceStatus(getServiceStatus("CERTIFICATION_SERVICE", "CERTIFICATION", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SIGNING_SERVICE")) {
						obj_instanceVO.setSigningServiceStatus(getServiceStatus("SIGNING_SERVICE", "SIGNING", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.VERIFICATION_SERVICE")) {
						obj_instanceVO.setVerificationServiceStatus(getServiceStatus("VERIFICATION_SERVICE", "VERIFICATION", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSP_SERVICE")) {
						obj_instanceVO.setOcspServiceStatus(getServiceStatus("OCSP_SERVICE", "OCSP", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.TSA_SERVICE")) {
						obj_instanceVO.setTsaServiceStatus(getServiceStatus("TSA_SERVICE", "TSA", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.XKMS_SERVICE")) {
						obj_instanceVO.setXkmsServiceStatus(getServiceStatus("XKMS_SERVICE", "XKMS", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.LTAN_SERVICE")) {
						// The first argument of getServiceStatus is checked against the license
						// and the second names the client's service, and they need not match, as
						// with LTAN_SERVICE and LTAP here, DECRYPTION_SERVICE and ENCRYPTION, or
						// the gateway module checked under VERIFICATION_GATEWAY.
						obj_instanceVO.setLtanServiceStatus(getServiceStatus("LTAN_SERVICE", "LTAP", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.DECRYPTION_SERVICE")) {
						obj_instanceVO.setDecryptionServiceStatus(getServiceStatus("DECRYPTION_SERVICE", "ENCRYPTION", a_strInstanceIP));
					}

					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SCVP_SERVICE")) {
						obj_instanceVO.setScvpServiceStatus(getServiceStatus("SCVP_SERVICE", "SCVP", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.GATEWAY_SERVICE")) {
						obj_instanceVO.setGatewayServiceStatus(getServiceStatus("VERIFICATION_GATEWAY", "GATEWAY", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.MSS_SERVICE")) {
						obj_instanceVO.setMsspServiceStatus(getServiceStatus("MSSP_SERVICE", "MSS", a_strInstanceIP));
					}

					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.GOSIGN_SERVICE")) {
						obj_instanceVO.setGoSignServiceStatus(getServiceStatus("GOSIGN_SERVICE", "GOSIGN", a_strInstanceIP));
					}

					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSPMONITOR_SERVICE")) {
						obj_instanceVO.setOcspmonitorServiceStatus(getServiceStatus("OCSPMONITOR_SERVICE", "OCSPMONITOR", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.RA_SERVICE")) {
						obj_instanceVO.setRaServiceStatus(getServiceStatus("RA_SERVICE", "RA", a_strInstanceIP));
					}
					
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSP_REPEATER")) {
						obj_instanceVO.setOcspRepeaterStatus(getServiceStatus("OCSP_REPEATER", "OCSP_REPEATER", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.RAS_SERVICE")) {
						obj_instanceVO.setRasServiceStatus(getServiceStatus("RAS_SERVICE", "RAS", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SAM_SERVICE")) {
						obj_instanceVO.setSamServiceStatus(getServiceStatus("SAM_SERVICE", "SAM", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CSP_SERVICE")) {
						obj_instanceVO.setCspServiceStatus(getServiceStatus("CSP_SERVICE","CSP", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.HMAC_SERVICE")) {
						obj_instanceVO.setHmacServiceStatus(getServiceStatus("HMAC_SERVICE","HMAC", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.NPKD_SERVICE")) {
						obj_instanceVO.setNpkdServiceStatus(getServiceStatus("NPKD_SERVICE","NPKD", a_strInstanceIP));
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SPOC_SERVICE")) {
						obj_instanceVO.setSpocServiceStatus(getServiceStatus("SPOC_SERVICE","SPOC", a_strInstanceIP));
					}
					
					// The overall status reads "Running" once the instance has answered, whatever
					// the individual service results were.
					obj_instanceVO.setServiceStatus("Running");

					services = true;
				}
			} else {
				// The instance did not answer, so each authorized module is marked "Offline"
				// without a connection attempt per service, yet the overall status is still set to
				// "Running" below.
				if (m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE").toString().contains(a_strInstanceIP) && !services) {
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CRLMANAGER_SERVICE")) {
						obj_instanceVO.setCrlManagerServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CERTIFICATION_SERVICE")) {
						obj_instanceVO.setCertificationServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SIGNING_SERVICE")) {
						obj_instanceVO.setSigningServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.VERIFICATION_SERVICE")) {
						obj_instanceVO.setVerificationServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSP_SERVICE")) {
						obj_instanceVO.setOcspServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.TSA_SERVICE")) {
						obj_instanceVO.setTsaServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.XKMS_SERVICE")) {
						obj_instanceVO.setXkmsServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.LTAN_SERVICE")) {
						obj_instanceVO.setLtanServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.DECRYPTION_SERVICE")) {
						obj_instanceVO.setDecryptionServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SCVP_SERVICE")) {
						obj_instanceVO.setScvpServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.GATEWAY_SERVICE")) {
						obj_instanceVO.setGatewayServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.MSS_SERVICE")) {
						obj_instanceVO.setMsspServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.GOSIGN_SERVICE")) {
						obj_instanceVO.setGoSignServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSPMONITOR_SERVICE")) {
						obj_instanceVO.setOcspmonitorServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.RA_SERVICE")) {
						obj_instanceVO.setRaServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSP_REPEATER")) {
						obj_instanceVO.setOcspRepeaterStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.RAS_SERVICE")) {
						obj_instanceVO.setRasServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SAM_SERVICE")) {
						obj_instanceVO.setSamServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CSP_SERVICE")) {
						obj_instanceVO.setCspServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.HMAC_SERVICE")) {
						obj_instanceVO.setHmacServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.NPKD_SERVICE")) {
						obj_instanceVO.setNpkdServiceStatus("Offline");
					}
					
					if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SPOC_SERVICE")) {
						obj_instanceVO.setSpocServiceStatus("Offline");
					}
					
					obj_instanceVO.setServiceStatus("Running");
					services=true;
				}
			}

			// Reached when neither block ran, which happens when the raw ADSS_SERVICE_INSTANCE
			// text does not contain the address.
			if(!services){
				obj_instanceVO.setServiceStatus("No service installed on this instance");
			}
			services=false;
		} catch (Exception exp) {
			m_logger.logException(exp.getMessage(), exp);
		} finally {
			// The DAO session is cleared before it is closed, and a failure to close is logged but
			// not rethrown, so the JSON return still happens.
			if (null != obj_commonDAO) {
				obj_commonDAO.clearSession();// clear any previous session
				try {
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				} catch (Exception exp) {
					m_logger.logException(exp.getMessage(), exp);
				}
			}

		}
		return new Gson().toJson(obj_instanceVO);
	}

	/**
	 * Returns a JSON array with one ASC_InstanceVO per address produced by
	 * ASC_CommonDAO.getTotalInstalledInstancesCount from the console, core and service lists. For
	 * each address it probes core and console by connecting, works out Master or Slave through the
	 * DAO, and records OS information from whichever manager endpoint answers. A console reporting
	 * "Running,Master" is placed at the front of the list.
	 */
	public String getInstanceInformation(){
		
		// Each list defaults to a single empty string, so the [0] checks below still work when the
		// matching setting is missing.
		String[] str_consoleInstances = { "" };
		String[] str_coreInstances = { "" };
		String[] str_serviceInstances = { "" };
		String[] arr_strTotalInstances;
		List total_instances_list = new ArrayList();
		ASC_CommonDAO obj_commonDAO = null;
		ASC_InstanceVO obj_instanceVO = new ASC_InstanceVO();

		int i_status = -1;
		// Per-address flags that mark which components were probed for the current address; they
		// are reset at the end of each iteration.
		boolean core = false, console = false, services = false;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			m_objGlobalSettingsProperties = obj_commonDAO.getGlobalSettings();

			if (m_objGlobalSettingsProperties.getProperty("ADSS_CONSOLE_INSTANCE") != null) {
				str_consoleInstances = m_objGlobalSettingsProperties
						.getProperty("ADSS_CONSOLE_INSTANCE").split(",");
			}

			if (m_objGlobalSettingsProperties.getProperty("ADSS_CORE_INSTANCE") != null) {
				str_coreInstances = m_objGlobalSettingsProperties.getProperty("ADSS_CORE_INSTANCE")
						.split(",");
			}

			if (m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE") != null) {
				str_serviceInstances = m_objGlobalSettingsProperties
						.getProperty("ADSS_SERVICE_INSTANCE").split(",");
			}

			// Combines the three configured lists into the array of addresses walked below.
			arr_strTotalInstances = ASC_CommonDAO.getTotalInstalledInstancesCount(str_coreInstances,
					str_consoleInstances, str_serviceInstances);

			com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_serviceManagerClient = null;
			ASC_ServiceStats obj_serviceStats = null;

			for (int i = 0; i < arr_strTotalInstances.length; i++) {
				if(arr_strTotalInstances[i]!=null && arr_strTotalInstances[i]!=""){
					// A fresh VO for each address keeps list entries from sharing fields.
					obj_instanceVO = new ASC_InstanceVO(); // Create a new object inside the loop
					m_logger.logDebug("Instance IP: " + arr_strTotalInstances[i]);
					obj_instanceVO.setIpAddress(arr_strTotalInstances[i]);
					// One client serves both the core and the console probe; only its client id
					// changes before each connect call.
					obj_serviceManagerClient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient(
							"CONFIGURATIONS", arr_strTotalInstances[i],
							m_userCertificate.get());
					obj_serviceManagerClient.setLogManager(m_logger);

					if (str_coreInstances != null && str_coreInstances[0] != ""
							&& m_objGlobalSettingsProperties.getProperty("ADSS_CORE_INSTANCE")
									.toString().contains(arr_strTotalInstances[i]) && !core) {
						obj_serviceManagerClient.setClientId("CORE");
						if (obj_serviceManagerClient.connect()) {
							// Only the text before the first "/" of the address is passed as the
							// host for the master or slave lookup.
							i_status = obj_commonDAO.amIMasterORSlave(arr_strTotalInstances[i].split("/")[0],
									"CORE");
							// The Master or Slave suffix appears only when the combined list holds
							// more than one address; a status of 1 means Master and any other
							// value means Slave.
							if (arr_strTotalInstances.length > 1) {
								if (i_status == 1) {
									obj_instanceVO.setCoreStatus("Running,Master");
								} else {

									obj_instanceVO.setCoreStatus("Running,Slave");
								}
							} else {
								obj_instanceVO.setCoreStatus("Running");
							}
						} else {
							// Starts as "Stopped" and becomes "Offline" only when the HA queue has
							// a record for this host and CORE whose status is OFFLINE, ignoring
							// case.
							obj_instanceVO.setCoreStatus("Stopped");
							InstanceHaQueue obj_instance = obj_commonDAO
									.getInstanceHaHost(arr_strTotalInstances[i].split("/")[0], "CORE");

							if (obj_instance != null) {
								if (obj_instance.getStatus().equalsIgnoreCase("OFFLINE")) {
									obj_instanceVO.setCoreStatus("Offline");
								}
							}
						}
						core = true;
					}
					// Same probe as the core one, but for the console list and the CONSOLE client
					// id and HA record.
					if (str_consoleInstances != null && str_consoleInstances[0] != ""
							&& m_objGlobalSettingsProperties.getProperty("ADSS_CONSOLE_INSTANCE")
									.toString().contains(arr_strTotalInstances[i]) && !console) {
						obj_serviceManagerClient.setClientId("CONSOLE");

						if (obj_serviceManagerClient.connect()) {
							i_status = obj_commonDAO.amIMasterORSlave(arr_strTotalInstances[i].split("/")[0],
									"CONSOLE");
							if (arr_strTotalInstances.length > 1) {
								if (i_status == 1) {
									obj_instanceVO.setConsoleStatus("Running,Master");
								} else {
									obj_instanceVO.setConsoleStatus("Running,Slave");
								}
							} else {
								obj_instanceVO.setConsoleStatus("Running");
							}
						} else {
							obj_instanceVO.setConsoleStatus("Stopped");
							InstanceHaQueue obj_instance = obj_commonDAO
									.getInstanceHaHost(arr_strTotalInstances[i].split("/")[0], "CONSOLE");

							if (obj_instance != null) {
								if (obj_instance.getStatus().equalsIgnoreCase("OFFLINE")) {
									obj_instanceVO.setConsoleStatus("Offline");
								}
							}
						}
						console = true;
					}

					// A separate SYSTEM_INFO client tries the console manager endpoint first, then
					// the core one, then the service one.
					obj_serviceManagerClient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient(
							"SYSTEM_INFO", arr_strTotalInstances[i],
							m_userCertificate.get());
					obj_serviceManagerClient.setLogManager(m_logger);
					obj_serviceManagerClient.setClientId("SYSTEM_INFO");

					String str_systemInfo = obj_serviceManagerClient.getSystemInfo(
							"CONSOLE_MANAGER_PORT",
							"/adss/console/manager");
					if (str_systemInfo == "") {
						str_systemInfo = obj_serviceManagerClient.getSystemInfo(
								"CORE_MANAGER_PORT", "/adss/core/manager");
					}
					if (str_systemInfo == "") {
						str_systemInfo = obj_serviceManagerClient.getSystemInfo(
								"SERVICE_MANAGER_PORT",
								"/adss/service/manager");
						m_logger.logDebug(str_systemInfo);
					}
					// Holds the reply of the last endpoint tried.
					obj_instanceVO.setOsInfo(str_systemInfo);

					// Components not probed for this address are reported "Not installed". The
					// services flag is never set to true in this method, so each VO gets the "No
					// service installed" message; per-service detail comes only from
					// getServicesandStatus.
					if(!core){
						obj_instanceVO.setCoreStatus("Not installed");
					}
					if(!console){
						obj_instanceVO.setConsoleStatus("Not installed");
					}
					if(!services){
						obj_instanceVO.setServiceStatus("No service installed on this instance");
					}
					// Reset so the next address starts without flags left over from this one.
					core=false;
					console=false;
					services=false;
					// Check console status for "Running,Master" and add it to the front
					if (obj_instanceVO.getConsoleStatus().equalsIgnoreCase("Running,Master")) {
						// Each such entry is inserted at index 0, so if several consoles report
						// "Running,Master", the last one processed ends up first.
						total_instances_list.add(0, obj_instanceVO); // Insert at position 0
					} else {
						total_instances_list.add(obj_instanceVO); // Add to the list as usual
					}
				}
			}
			
		} catch (Exception exp) {
			// An exception stops the loop, and only the entries added before it are returned.
			m_logger.logException(exp.getMessage(), exp);
		} finally {
			if (null != obj_commonDAO) {
				obj_commonDAO.clearSession();// clear any previous session
				try {
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				} catch (Exception exp) {
					m_logger.logException(exp.getMessage(), exp);
				}
			}
		}

		// Serialized as a JSON array in list order, with any master console first.
		return new Gson().toJson(total_instances_list, ArrayList.class);
	}

	/**
	 * True only when ADSS_SERVICE_INSTANCE lists the address exactly once both sides are trimmed;
	 * a null or empty address, settings not yet loaded or a missing property all give false.
	 */
	private boolean isConfiguredServiceInstance(String a_strInstanceIP) {
		if (ASC_Util.isNullOrEmpty(a_strInstanceIP) || m_objGlobalSettingsProperties == null) {
			return false;
		}
		String str_serviceInstances = m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE");
		if (str_serviceInstances == null) {
			return false;
		}
		for (String str_instance : str_serviceInstances.split(",")) {
			if (str_instance.trim().equals(a_strInstanceIP.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps one service's state to a display string. It returns "Offline" when no service instance
	 * is configured or the client cannot connect, "Not Licensed" when the licensing manager
	 * reports a_moduleId as disabled, and otherwise the SERVICE_STATUS from the service's stats
	 * mapped without regard to case, so "running" becomes "Running". Null stats or an unrecognized
	 * status leave the starting value "Stopped".
	 */
	private String getServiceStatus(String a_moduleId, String a_strServiceId, String a_strServiceInstanceAddress) {
		String str_status = "Stopped";
		if (m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE") != null
				&& !m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE").equalsIgnoreCase("")) {
			com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_serviceManagerClient = null;
			ASC_ServiceStats obj_serviceStats = null;

			if (ASC_LicensingManager.isModuleEnabled(a_moduleId)) {
				// The client is keyed by the service id and the instance address and carries the
				// certificate taken from the current request's ThreadLocal.
				obj_serviceManagerClient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient(a_strServiceId,
						a_strServiceInstanceAddress, m_userCertificate.get());
				obj_serviceManagerClient.setLogManager(m_logger);
				if (obj_serviceManagerClient.connect()) {
					obj_serviceStats = obj_serviceManagerClient.getStats();
					if (obj_serviceStats != null) {
						String str_serviceStatus = (String) obj_serviceStats.get("SERVICE_STATUS");
						if (str_serviceStatus.equalsIgnoreCase("EXPIRED")) {
							str_status = "Expired";
						} else if (str_serviceStatus.equalsIgnoreCase("DISABLED")) {
							str_status = "Disabled";
						} else if (str_serviceStatus.equalsIgnoreCase("RUNNING")) {
							str_status = "Running";
						} else if (str_serviceStatus.equalsIgnoreCase("STOPPED")) {
							str_status = "Stopped";
						}
					}
				} else {
					str_status = "Offline";
				}
			} else {
				str_status = "Not Licensed";
			}
		} else {
			str_status = "Offline";
		}

		return str_status;
	}

}
