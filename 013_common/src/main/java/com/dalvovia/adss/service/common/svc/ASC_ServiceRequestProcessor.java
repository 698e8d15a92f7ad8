package com.dalvovia.adss.service.common.svc;

import com.dalvovia.adss.common.ASC_HealthStatsThread;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceRequest;
import com.dalvovia.adss.common.svc.ASC_ServiceResponse;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.service.common.init.ASC_Initializer;
import com.dalvovia.adss.service.common.init.ASC_StartupServlet;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class reads the service request submitted by service manager client web
 * application and then processes request accordingly. After completing the service
 * request processing the result is returned to the client web application in
 * service response instance.
 * 
 */
public class ASC_ServiceRequestProcessor {

	/**
	 * Data member that initialize the instance of service request submitted by
	 * service manager client web application.
	 */
	private ASC_ServiceRequest m_objServiceRequest;

	/**
	 * Data member that initialize the reference of <code>Logger</code>.
	 */
	private ASC_LogManager m_objLogManager = null;

	/**
	 * Sets the <code>ASC_LogManager</code> instance.
	 * 
	 * @param a_objLogger instance of <code>ASC_LogManager</code>.
	 */
	public void setLogManager(ASC_LogManager a_objLogger) {
		// Must be called before process(), since every branch there and in the helpers logs
		// through this field.
		m_objLogManager = a_objLogger;
	} // >>>>> ASC_ServiceRequestProcessor::setLogManager() ends.

	/**
	 * Constructor that initializes the <code>ASC_ServiceRequest</code>.
	 * 
	 * @param a_objServiceRequest instance of <code>ASC_ServiceRequest</code>.
	 */
	public ASC_ServiceRequestProcessor(ASC_ServiceRequest a_objServiceRequest) {
		m_objServiceRequest = a_objServiceRequest;
	} // >>>>> ASC_ServiceRequestProcessor::ASC_ServiceRequestProcessor() ends.

	/**
	 * Specifies the service for which request has been submitted is active or
	 * inactive. It starts or stops the service considering the value of request type
	 * attribute of service request. At last it returns the service response in
	 * <code>ASC_ServiceResponse</code> instance.
	 * 
	 * @return the service response in <code>ASC_ServiceResponse</code> instance.
	 */
	public ASC_ServiceResponse process() {
		ASC_ServiceResponse obj_serviceResponse = null;
		ASC_ServiceManager obj_serviceManager = null;
		String str_serviceType = m_objServiceRequest.getServiceType();
		// Request types handled below: 1 status, 2 start or 7 enable, 3 stop or 8 disable, 4 machine
		// status, 5 restart or reload, 6 statistics, 10 health statistics; any other value gets a
		// false response.
		int i_requestType = m_objServiceRequest.getRequestType();
		String str_userCert = m_objServiceRequest.getUserCertificate();
		// Any nonzero code rejects the request; authenticateServiceUser returns -1 when the
		// certificate cannot be parsed or the database call throws, and only 0 from the DAO lets a
		// request through.
		int i_resultCode = authenticateServiceUser(str_serviceType, str_userCert);
		if (i_resultCode != 0) {
			// >>>>>>>>>>>>>>>> User is not authenticated. >>>>>>>>>>>>>>>>>>>>>>
			obj_serviceResponse = new ASC_ServiceResponse(false);
		} else if (i_requestType == 1) {
			// If service request type is status
			// then get the status of services.
			obj_serviceManager = (ASC_ServiceManager)ASC_ServiceManagerServlet
				.getServiceManagers().get(str_serviceType);
			m_objLogManager.logInfo(str_serviceType + " service status : "
				+ obj_serviceManager.isRunning());
			obj_serviceResponse = new ASC_ServiceResponse(obj_serviceManager
				.isRunning());
		} else if (i_requestType == 2 || i_requestType == ASC_ServiceRequest.ENABLE) {
			// "SERVICES" addresses every manager in the shared table rather than a single entry.
			if (str_serviceType.equals("SERVICES")) {
				obj_serviceResponse = new ASC_ServiceResponse(startServices());
			} else {
				// Otherwise get a particular service
				// from services table and start that service.
				obj_serviceManager = (ASC_ServiceManager)ASC_ServiceManagerServlet
					.getServiceManagers().get(str_serviceType);
				// The caller's parameter is handed to the manager before start() so the start can
				// use it.
				obj_serviceManager.setServiceParameter(m_objServiceRequest
					.getServiceParameter());
				// Call and check for successful
				// completion of start() method.
				m_objLogManager.logInfo("Starting " + str_serviceType
					+ " service...");
				obj_serviceResponse = new ASC_ServiceResponse(obj_serviceManager
					.start());
				// Statistics are read after start() returns, so they describe the service after
				// the attempt.
				obj_serviceResponse.setStats(obj_serviceManager.getStats());
			}
		} else if (i_requestType == 3 || i_requestType == ASC_ServiceRequest.DISABLE) {
			// If request type is to stop the service then check for service
			// type. If it is SERVICES then stop all the services
			// otherwise stop a particular service.
			if (str_serviceType.equals("SERVICES")) {
				obj_serviceResponse = new ASC_ServiceResponse(stopServices());
			} else {
				// Otherwise get a particular service
				// from services table and stop that service.
				obj_serviceManager = (ASC_ServiceManager)ASC_ServiceManagerServlet
					.getServiceManagers().get(str_serviceType);
				obj_serviceManager.setServiceParameter(m_objServiceRequest
					.getServiceParameter());
				// Call and check for successful completion of stop() method.
				m_objLogManager.logInfo("Stopping " + str_serviceType
					+ " service...");
				obj_serviceResponse = new ASC_ServiceResponse(obj_serviceManager
					.stop());
				obj_serviceResponse.setStats(obj_serviceManager.getStats());
			}
		} else if (i_requestType == 4) {
			// Check for request type. If type is to check machine start time and status.
			obj_serviceResponse = new ASC_ServiceResponse(true);
			ASC_ServiceStats obj_serviceStat = new ASC_ServiceStats();
			obj_serviceStat.put("MACHINE_START_TIME",
				ASC_Initializer.getSystemStartupTime());
			// Always true here: a response from this code means the machine is up.
			obj_serviceStat.put("MACHINE_STATUS", new Boolean("TRUE"));
			obj_serviceResponse.setStats(obj_serviceStat);
		} else if (i_requestType == 5) {
			// "SYSTEM", "CONFIGURATIONS" and "SERVICES" are whole-system targets; any other type
			// restarts one named service.
			if (str_serviceType.equals("SYSTEM")) {
				obj_serviceResponse = new ASC_ServiceResponse(restartSystem());
				ASC_ServiceStats obj_serviceStat = new ASC_ServiceStats();
				// Start time is read after restartSystem() returns, and the stats are attached
				// even when the restart failed.
				obj_serviceStat.put("MACHINE_START_TIME",
					ASC_Initializer.getSystemStartupTime());
				obj_serviceStat.put("MACHINE_STATUS", new Boolean("TRUE"));
				obj_serviceResponse.setStats(obj_serviceStat);
			} else if (str_serviceType.equals("CONFIGURATIONS")) {
				obj_serviceResponse = new ASC_ServiceResponse(reloadConfigurations());
			} else if (str_serviceType.equals("SERVICES")) {
				obj_serviceResponse = new ASC_ServiceResponse(restartServices());
			} else {
				// If request type restart then restart a particular service.
				obj_serviceManager = (ASC_ServiceManager)ASC_ServiceManagerServlet
					.getServiceManagers().get(str_serviceType);
				obj_serviceManager.setServiceParameter(m_objServiceRequest
					.getServiceParameter());
				// Call and check for successful completion of restart() method.
				m_objLogManager.logInfo("Restarting " + str_serviceType
					+ " service...");
				obj_serviceResponse = new ASC_ServiceResponse(obj_serviceManager
					.restart());
				obj_serviceResponse.setStats(obj_serviceManager.getStats());
			}
		} else if (i_requestType == 6) {
			m_objLogManager.logInfo("Getting " + str_serviceType
				+ " service statistics...");
			// If request type is get statistics
			// then get the statistics of a particular service.
			obj_serviceResponse = new ASC_ServiceResponse(true);
			obj_serviceManager = (ASC_ServiceManager)ASC_ServiceManagerServlet
				.getServiceManagers().get(str_serviceType);
			obj_serviceResponse.setStats(obj_serviceManager.getStats());
		} else if (i_requestType == ASC_ServiceRequest.HEALTH_STATS) {
			// The figures ASC_HealthStatsThread last collected, in the form the console's service
			// manager screen reads them.
			obj_serviceResponse = new ASC_ServiceResponse(true);
			ASC_ServiceStats obj_serviceStat = new ASC_ServiceStats();
			obj_serviceStat.put("MACHINE_STATUS", new Boolean("TRUE"));
			obj_serviceStat.put("TOTAL_MEMORY", ASC_HealthStatsThread.getTotalMemory());
			obj_serviceStat.put("FREE_MEMORY", ASC_HealthStatsThread.getFreeMemory());
			obj_serviceStat.put("USED_MEMORY", ASC_HealthStatsThread.getUsedMemory());
			obj_serviceStat.put("TOTAL_CONNECTIONS", ASC_HealthStatsThread.getTotalConnections());
			obj_serviceStat.put("USED_CONNECTIONS", ASC_HealthStatsThread.getUsedConnections());
			obj_serviceStat.put("FREE_CONNECTIONS", ASC_HealthStatsThread.getFreeConnections());
			obj_serviceResponse.setStats(obj_serviceStat);
		} else {
			// Set false in out response.
			obj_serviceResponse = new ASC_ServiceResponse(false);
			// Set invalid service message in the log file
			m_objLogManager.logInfo("Invalid service : " + str_serviceType);
		} // Else condition ends.
		// Every branch assigns a response, so this never returns null.
		return obj_serviceResponse;
	} // >>>>> ASC_ServiceRequestProcessor::process() ends.

	/**
	 * Authenticates the user certificate against database.
	 * 
	 * @param a_strService <code>String</code> specifies the requested service.
	 * @param a_strUserCert <code>String</code> specifies the user certificate.
	 * 
	 * @return error or success code as <code>int</code>.
	 */
	private int authenticateServiceUser(String a_strService, String a_strUserCert) {
		int i_resultCode = -1;
		String str_module = null;
		String str_subModule = null;
		if (a_strService.equals("SIGNING")) {
			str_module = "ADSS.Module.SIGNING_SERVICE";
			str_subModule = "ADSS.SubModule.SIGNING_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("VERIFICATION")) {
			str_module = "ADSS.Module.VERIFICATION_SERVICE";
			str_subModule = "ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("CERTIFICATION")) {
			str_module = "ADSS.Module.CERTIFICATION_SERVICE";
			str_subModule = "ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("CRLMANAGER")) {
			str_module = "ADSS.Module.CRLMANAGER_SERVICE";
			str_subModule = "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("OCSP")) {
			str_module = "ADSS.Module.OCSP_SERVICE";
			str_subModule = "ADSS.SubModule.OCSP_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("TSA")) {
			str_module = "ADSS.Module.TSA_SERVICE";
			str_subModule = "ADSS.SubModule.TSA_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("CONFIGURATIONS")
			|| a_strService.equals("SYSTEM") || a_strService.equals("SERVICES")) {
			// These three whole-system types share one module entry and have no sub-module, hence
			// "N/A".
			str_module = "ADSS.Module.SERVICE_MANAGER";
			str_subModule = "N/A";
		} else if (a_strService.equals("XKMS")) {
			str_module = "ADSS.Module.XKMS_SERVICE";
			str_subModule = "ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("LTAP")) {
			// The request type "LTAP" is checked against the LTAN module keys.
			str_module = "ADSS.Module.LTAN_SERVICE";
			str_subModule = "ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("ENCRYPTION")) {
			// The request type "ENCRYPTION" is checked against the DECRYPTION module keys.
			str_module = "ADSS.Module.DECRYPTION_SERVICE";
			str_subModule = "ADSS.SubModule.DECRYPTION_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("SCVP")) {
			str_module = "ADSS.Module.SCVP_SERVICE";
			str_subModule = "ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER";
		} else if (a_strService.equals("GATEWAY")) {
			str_module = "ADSS.Module.GATEWAY_SERVICE";
			str_subModule = "ADSS.SubModule.GATEWAY_SERVICE.SERVICE_MANAGER";
		} else {
			// For an unknown service the module and sub-module stay null and are still passed to
			// the DAO below.
			m_objLogManager.logDebug("Service not available : " + a_strService);
		}
		X509Certificate user_Cert = null;
		try {
			// getBytes() uses the platform default charset, so the certificate text is decoded
			// with whatever charset the server runs with.
			user_Cert = new iaik.x509.X509Certificate(a_strUserCert.getBytes());
		} catch (CertificateException ex) {
			m_objLogManager.logException(
				"Failed to get user certificate from HTTP request", ex);
			// A certificate that cannot be parsed fails with -1 before any database session is
			// opened.
			return i_resultCode;
		}
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			i_resultCode = obj_commonDAO.authenticateServiceUser(user_Cert, str_module,
				str_subModule);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to connect to database", ex);
		} finally {
			// The session is closed only if the DAO was constructed; a constructor failure leaves
			// nothing to close.
			if (obj_commonDAO != null) {
				try {
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				} catch (Exception ex) {
					m_objLogManager.logException("Failed to close database session", ex);
				}
			}
		}
		return i_resultCode;
	} // private int authenticateServiceUser() ends here.

	/**
	 * Stops all the running services in crypto server.
	 * 
	 * @return the result of stopping the last service.
	 */
	private boolean stopServices() {
		// Stays true when the table is empty or holds no ASC_ServiceManager.
		boolean b_stopServices = true;
		Enumeration e_services = ASC_ServiceManagerServlet.getServiceManagers()
			.elements();
		Object obj_service = null;
		ASC_ServiceManager obj_serviceManager = null;
		while (e_services.hasMoreElements()) {
			obj_service = e_services.nextElement();
			if (obj_service instanceof ASC_ServiceManager) {
				obj_serviceManager = (ASC_ServiceManager)obj_service;
				// Clears any parameter left by an earlier single-service request, because the same
				// manager instances are shared across requests through the static table.
				obj_serviceManager.setServiceParameter(null);
				// Each iteration overwrites the result, so an earlier failure is lost; Hashtable
				// enumeration order is unspecified, so which service counts as last is not fixed.
				b_stopServices = obj_serviceManager.stop();
			}
		}
		return b_stopServices;
	} // >>>>> ASC_ServiceRequestProcessor::stopServices() ends.

	/**
	 * Starts all the services in crypto server.
	 * 
	 * @return the result of starting the last service.
	 */
	private boolean startServices() {
		boolean b_startServices = true;
		Enumeration e_services = ASC_ServiceManagerServlet
			.getServiceManagers().elements();
		Object obj_service = null;
		ASC_ServiceManager obj_serviceManager = null;
		while (e_services.hasMoreElements()) {
			obj_service = e_services.nextElement();
			if (obj_service instanceof ASC_ServiceManager) {
				obj_serviceManager = (ASC_ServiceManager)obj_service;
				obj_serviceManager.setServiceParameter(null);
				// Same rule as stopServices: only the outcome of the last service enumerated is
				// returned.
				b_startServices = obj_serviceManager.start();
			}
		}
		return b_startServices;
	} // >>>>> ASC_ServiceRequestProcessor::startServices() ends.

	/**
	 * Restarts all the services in crypto server.
	 * 
	 * @return the result of restarting the last service.
	 */
	private boolean restartServices() {
		boolean b_restartServices = true;
		Enumeration e_services = ASC_ServiceManagerServlet
			.getServiceManagers().elements();
		Object obj_service = null;
		ASC_ServiceManager obj_serviceManager = null;
		while (e_services.hasMoreElements()) {
			obj_service = e_services.nextElement();
			if (obj_service instanceof ASC_ServiceManager) {
				obj_serviceManager = (ASC_ServiceManager)obj_service;
				obj_serviceManager.setServiceParameter(null);
				// Same rule as stopServices: only the outcome of the last service enumerated is
				// returned.
				b_restartServices = obj_serviceManager.restart();
			}
		}
		return b_restartServices;
	} // >>>>> ASC_ServiceRequestProcessor::restartServices() ends.

	/**
	 * Loads the configuration associated with the module id.
	 * 
	 * @param a_strModuleId <code>String</code> specifies the module id for which the
	 * configuration data is to be reloaded.
	 * 
	 * @return <code>true</code> if the specified configurations reloaded successfully
	 * otherwise <code>false</code>.
	 */
	private boolean reloadConfiguration(String a_strModuleId) {
		boolean b_configurationSuccess = true;
		if (a_strModuleId.equalsIgnoreCase("KEYSTORE_MANAGER")) {
			try {
				// Destroy runs before init; if init then throws, the manager stays destroyed and
				// false is returned.
				ASC_KeyStoreManager.destroy();
				ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
				try {
					ASC_SecurityManager.prepareHome(obj_commonDAO.loadSecureInfo("HSM_SECURE_INFO"), "HSM_SECURE_INFO");
				} finally {
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
				ASC_KeyStoreManager.init(m_objLogManager);
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to reload Keystore Manager", ex);
				b_configurationSuccess = false;
			}
		} else if (a_strModuleId.equalsIgnoreCase("HMAC_MANAGER")) {
			try {
				ASC_HmacManager.destroy();
				ASC_HmacManager.init();
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to reload HMAC Manager", ex);
				b_configurationSuccess = false;
			}
		} else if (a_strModuleId.equalsIgnoreCase("TRUST_MANAGER")) {
			try {
				ASC_TrustManager.loadTrustedAuthorities();
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to reload Trust Manager", ex);
				b_configurationSuccess = false;
			}
		} else if (a_strModuleId.equalsIgnoreCase("STATUS_MANAGER")) {
			try {
				// The CRL cache is dropped before load so stale entries are not kept alongside the
				// reloaded data.
				ASC_StatusManager.destroyCrlCache();
				ASC_StatusManager.load(m_objLogManager);
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to reload Status Manager", ex);
				b_configurationSuccess = false;
			}
		} else if (a_strModuleId.equalsIgnoreCase("TIMESTAMP_MANAGER")) {
			try {
				ASC_TimeStampManager.load();
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to reload Timestamp Manager", ex);
				b_configurationSuccess = false;
			}
		} else if (a_strModuleId.equalsIgnoreCase("PROXY_SETTINGS")) {
			// An exception here is logged and false is returned, as for the other modules.
			try {
				ASC_TransportFactory.initialize(m_objLogManager);
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to reload Proxy Settings", ex);
				b_configurationSuccess = false;
			}
		}
		// An unrecognised module id falls through and reports success.
		return b_configurationSuccess;
	} // private boolean reloadConfiguration() ends.

	/**
	 * Reloads the crypto configuration and settings at runtime.
	 * 
	 * @return <code>true</code> if configuration loaded successfully otherwise
	 * <code>false</code>.
	 */
	private boolean reloadConfigurations() {
		boolean b_configurationsSuccess = true;
		// The non-short-circuit &= makes every module reload even after an earlier one fails; the
		// result is true only if all of them succeed.
		b_configurationsSuccess &= reloadConfiguration("HMAC_MANAGER");
		b_configurationsSuccess &= reloadConfiguration("KEYSTORE_MANAGER");
		b_configurationsSuccess &= reloadConfiguration("STATUS_MANAGER");
		b_configurationsSuccess &= reloadConfiguration("TIMESTAMP_MANAGER");
		b_configurationsSuccess &= reloadConfiguration("TRUST_MANAGER");
		b_configurationsSuccess &= reloadConfiguration("PROXY_SETTINGS");
		return b_configurationsSuccess;
	} // >>>>> ASC_ServiceRequestProcessor::reloadConfigurations() ends.

	/**
	 * Re-starts the system as per the stored configuration and settings.
	 * 
	 * @return <code>true</code> if system re-started successfully otherwise
	 * <code>false</code>.
	 */
	private boolean restartSystem() {
		boolean b_restartSystemSuccess = true;
		try {
			// The old initializer is stopped first, then evaluation counts are saved, then a new
			// initializer is built and run; the counts are written while no initializer is
			// running.
			ASC_StartupServlet.systemInitializer.stop(true);
			updateTransactionStats();
			// System properties are read again so edits made since startup apply to the new
			// initializer.
			Properties obj_systemProps = ASC_Util.getResourceBundle("system", null);
			// Replacing this static field is what makes later requests see the restarted system.
			ASC_StartupServlet.systemInitializer = new ASC_Initializer(
				ASC_Initializer.m_objServletConfig, obj_systemProps, m_objLogManager,
				true);
			ASC_StartupServlet.systemInitializer.run();
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to restart ADSS Server Services", ex);
			b_restartSystemSuccess = false;
		}
		return b_restartSystemSuccess;
	} // >>>>> ASC_ServiceRequestProcessor::restartSystem() ends.

	/**
	 * Updates the transaction statistics information in the license file.
	 */
	private void updateTransactionStats() {
		try {
			// Nothing is written unless a license was loaded at startup.
			if (ASC_StartupServlet.m_bLicenseLoaded) {
				// Creating File Output Stream
				FileOutputStream obj_fos = new FileOutputStream(
					ASC_Util.getResourceBundle("system", null).getProperty(
						"ADSS_INSTALLATION_DIR")
						+ "/conf/license.tmp");
				// Counts go to license.tmp first; license.dat is removed only after the temporary
				// file exists and reads back in verifiyLicenseFile().
				ASC_LicensingManager.saveEvaluationCount(obj_fos);
				obj_fos.close();
				// Removing original statistics information file
				File obj_tempLicFile = new File(ASC_Util.getResourceBundle("system",
					null).getProperty("ADSS_INSTALLATION_DIR")
					+ "/conf/license.tmp");
				File obj_orgLicFile = new File(ASC_Util.getResourceBundle("system",
					null).getProperty("ADSS_INSTALLATION_DIR")
					+ "/conf/license.dat");
				if (obj_orgLicFile.exists() && obj_tempLicFile.exists()
					&& verifiyLicenseFile(obj_tempLicFile)) {
					m_objLogManager
						.logDebug("Original statistics information file exists, deleting ...");
					// If the delete fails, license.dat is left as it was and license.tmp stays on
					// disk.
					if (obj_orgLicFile.delete()) {
						m_objLogManager
							.logDebug("Original statistics information file deleted successfully");
						// Renaming temporary statistics information to original
						m_objLogManager
							.logDebug("Renaming temporary statistics information file ...");
						if (obj_tempLicFile.renameTo(obj_orgLicFile)) {
							m_objLogManager
								.logDebug("Successfully renamed statistics information file");
						} else {
							m_objLogManager
								.logDebug("Failed to rename temporary statistics information file");
						}
					} else {
						m_objLogManager
							.logDebug("Failed to delete original statistics information file");
					}
				} else {
					m_objLogManager
						.logDebug("Either original statistical or temporary statistics file not present/valid");
				}
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Error updating statistics information file",
				ex);
		}
	} // >>>>> ASC_ServiceRequestProcessor::updateTransactionStats() ends.

	/**
	 * Verifies validity of the updated license file.
	 * 
	 * @param a_objFile instance of <code>File</code>.
	 * 
	 * @return <code>true</code> if verified successfully otherwise <code>false</code>.
	 */
	private boolean verifiyLicenseFile(File a_objFile) {
		FileInputStream obj_fis = null;
		try {
			obj_fis = new FileInputStream(a_objFile);
			ObjectInputStream obj_countFileObject = new ObjectInputStream(obj_fis);
			// Only checks that the first serialized object is a Hashtable; its entries are not
			// examined. A ClassCastException is caught below and gives false.
			Hashtable h_moduleCount = (Hashtable)obj_countFileObject.readObject();
			return true;
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to verify statistics file", ex);
		} finally {
			if (obj_fis != null) {
				try {
					obj_fis.close();
					// The stream is closed on both the success and failure paths because the
					// finally block runs after the return.
					obj_fis = null;
				} catch (Exception ex) {
					m_objLogManager.logException("Failed to verify statistics file", ex);
				}
			}
		}
		return false;
	}
}
