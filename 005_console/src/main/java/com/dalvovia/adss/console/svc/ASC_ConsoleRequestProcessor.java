/*
 * Handles one console service request: process() first authenticates the caller's certificate
 * through authenticateServiceUser, then picks a reply from the request type. Request type 4
 * returns the startup time, type 10 returns memory and connection health figures, and type 5 on
 * the "CONFIGURATIONS" service rebuilds the running system through restartSystem. Before the new
 * initializer starts, restartSystem saves the evaluation count through updateTransactionStats,
 * which uses verifiyLicenseFile to check the temporary file. The request is fixed at construction,
 * and the log manager must be supplied through setLogManager before process() runs, because every
 * path that logs uses it.
 */
package com.dalvovia.adss.console.svc;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_HealthStatsThread;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.svc.ASC_ServiceRequest;
import com.dalvovia.adss.common.svc.ASC_ServiceResponse;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.console.init.ASC_Initializer;
import com.dalvovia.adss.console.init.ASC_StartupServlet;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The Class ASC_ConsoleRequestProcessor. Processes service requests in the console module,
 * e.g Health check, Service Statistics, Refresh module configurations...
 */
public class ASC_ConsoleRequestProcessor {

	/**
	 * Supplies the service type, request type, user certificate and the stop-schedule flag that
	 * restartSystem passes to the old initializer.
	 */
	private ASC_ServiceRequest m_objServiceRequest;

	/** The log manager. */
	private ASC_LogManager m_objLogManager = null;


	/**
	 * Sets the log manager.
	 * @param a_objLogger
	 */
	public void setLogManager(ASC_LogManager a_objLogger) {
		// Stays null until this is called, so the logging calls in process() and the helpers
		// depend on it being set first.
		m_objLogManager = a_objLogger;
	}

	public ASC_ConsoleRequestProcessor (ASC_ServiceRequest a_objServiceRequest) {

		m_objServiceRequest = a_objServiceRequest;

	}
	/**
	 * Processes the request, applies authentication on the user and builds the response for the requested service.
	 *
	 */
	public ASC_ServiceResponse process() {

		ASC_ServiceResponse obj_serviceResponse = null;

		String str_serviceType = m_objServiceRequest.getServiceType();
		int i_requestType = m_objServiceRequest.getRequestType();

		String str_userCert = m_objServiceRequest.getUserCertificate();
		// Zero means the caller was authenticated. Any other value, including the -1 default for a
		// missing or unparsable certificate, sends control into the restricted branch below.
		int i_resultCode = authenticateServiceUser(str_serviceType, str_userCert);

		if (i_resultCode != 0) {
			// An unauthenticated caller still gets the startup time and status when the code is
			// exactly 2 and the request type is 4. Any other code with type 4 falls through to a
			// failed response.
			if (i_resultCode == 2
					&& i_requestType == 4) {
				obj_serviceResponse = new ASC_ServiceResponse(true);
				ASC_ServiceStats obj_serviceStat = new ASC_ServiceStats();
				obj_serviceStat.put("MACHINE_START_TIME", ASC_Initializer.getSystemStartupTime());
				obj_serviceStat.put("MACHINE_STATUS", new Boolean("TRUE"));
				obj_serviceResponse.setStats(obj_serviceStat);
			} else
			if (i_requestType == 10) {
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
				// For example, a request of type 5 with result code -1 ends here and gets a failed
				// response without touching the system.
				obj_serviceResponse = new ASC_ServiceResponse(false);

			}
		} else if (i_requestType == 4) {
			// Authenticated status request: same startup time and status fields as the code-2 case
			// above.
			obj_serviceResponse = new ASC_ServiceResponse(true);
			ASC_ServiceStats obj_serviceStat = new ASC_ServiceStats();
			obj_serviceStat.put("MACHINE_START_TIME", ASC_Initializer.getSystemStartupTime());
			obj_serviceStat.put("MACHINE_STATUS", new Boolean("TRUE"));
			obj_serviceResponse.setStats(obj_serviceStat);
		} else if (i_requestType == 10) {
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
		} else if (i_requestType == 5) {
			// Only the "CONFIGURATIONS" service may restart. A type 5 request on "SYSTEM" gets a
			// failed response. The response's success flag is whatever restartSystem returns, and
			// the stats are built after the restart.
			if (str_serviceType.equals("CONFIGURATIONS")) {
				obj_serviceResponse = new ASC_ServiceResponse(restartSystem());
				ASC_ServiceStats obj_serviceStat = new ASC_ServiceStats();
				obj_serviceStat.put("MACHINE_START_TIME", ASC_Initializer.getSystemStartupTime());
				obj_serviceStat.put("MACHINE_STATUS", new Boolean("TRUE"));
				obj_serviceResponse.setStats(obj_serviceStat);
			} else {
				obj_serviceResponse = new ASC_ServiceResponse(false);
			}
		} else {
			// Any request type other than 4, 10 or 5 ends here, which needs the log manager to be
			// set.
			obj_serviceResponse = new ASC_ServiceResponse(false);
			m_objLogManager.logInfo("Invalid service : " + str_serviceType);
		}

		return obj_serviceResponse;
	}

	/**
	 * Authenticates service user.
	 *
	 * @param a_strService
	 *            the service type.
	 * @param a_strUserCert
	 *            the user certificate.
	 * @return the authentication result code
	 */
	private int authenticateServiceUser(String a_strService, String a_strUserCert) {
		// Stays -1 unless the database lookup runs and returns a value, so a missing certificate,
		// a bad certificate or a database error all yield -1.
		int i_resultCode = -1;
		String str_module = null;
		String str_subModule = null;

		// Both known services map to the same module and sub-module. For any other service the
		// module stays null and is still passed to the lookup if a certificate is present.
		if (a_strService.equals("CONFIGURATIONS")
				|| a_strService.equals("SYSTEM")) {
			str_module = "ADSS.Module.SERVICE_MANAGER";
			str_subModule = "N/A";
		} else {
			m_objLogManager.logDebug("Service not available : " + a_strService);
		}
		X509Certificate user_Cert = null;
		if (a_strUserCert != null) {
			try {
				// Parses the certificate from the string's bytes. A parse failure is swallowed and
				// leaves user_Cert null, which skips the lookup.
				user_Cert = new iaik.x509.X509Certificate(a_strUserCert.getBytes());
			} catch (Exception e) {

			}

		} else {

			m_objLogManager.logInfo("Failed to get user certificate from HTTP request");
		}

		if (user_Cert != null) {

			ASC_CommonDAO obj_commonDAO = null;
			try {

				obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
				// The DAO decides the result code for this certificate against the module and
				// sub-module chosen above.
				i_resultCode = obj_commonDAO.authenticateServiceUser(user_Cert, str_module, str_subModule);

			} catch (Exception ex) {
				m_objLogManager.logException("Failed to connect to database", ex);
			} finally {
				// The session is cleared and closed even when authentication throws, and a failure
				// to close is only logged, so the result code is kept.
				if (obj_commonDAO != null) {
					try {
						obj_commonDAO.clearSession();
						obj_commonDAO.closeSession("ADSS.Module.COMMON");
					} catch (Exception ex) {
						m_objLogManager.logException("Failed to close database session", ex);
					}
				}
			}
		}
		return i_resultCode;
	}

	/**
	 * Reloads the configurations of a module.
	 *
	 * @param a_strModuleId
	 *            the module id.
	 * @return true, if successful
	 */
	private boolean reloadConfiguration(String a_strModuleId) {
		// Starts true, so an unrecognized module id returns true without reloading anything. Ids
		// are matched ignoring case.
		boolean b_configurationSuccess = true;

		if (a_strModuleId.equalsIgnoreCase("KEYSTORE_MANAGER")) {
			try {
				// Destroy comes before init so the keystore manager is rebuilt from scratch rather
				// than layered on its old state.
				ASC_KeyStoreManager.destroy();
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
				ASC_TrustManager.loadTrustedAuthorities(m_objLogManager);
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to reload Trust Manager", ex);
				b_configurationSuccess = false;
			}
		} else if (a_strModuleId.equalsIgnoreCase("STATUS_MANAGER")) {
			try {
				// The CRL cache is dropped before load so the status manager does not keep
				// revocation data from the previous configuration.
				ASC_StatusManager.destroyCrlCache();
				ASC_StatusManager.load(m_objLogManager);
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to reload Status Manager", ex);
				b_configurationSuccess = false;
			}
		}


		return b_configurationSuccess;
	}

	/**
	 * Reloads the configurations.
	 *
	 * @return true, if reload configurations
	 */
	private boolean reloadConfigurations() {

		// Reloads the HMAC, keystore, status and trust managers in that order.
		boolean b_configurationsSuccess = true;

		b_configurationsSuccess = reloadConfiguration("HMAC_MANAGER");
		b_configurationsSuccess = reloadConfiguration("KEYSTORE_MANAGER");
		b_configurationsSuccess = reloadConfiguration("STATUS_MANAGER");
		b_configurationsSuccess = reloadConfiguration("TRUST_MANAGER");

		return b_configurationsSuccess;
	}

	/**
	 * Restarts the system so that changes made in the configurations take effect without restarting the system
	 * externally.
	 *
	 * @return true, if restart system
	 */
	private boolean restartSystem() {

		// Any exception from the stop, the reload or the run step is logged and turns the result
		// to false. Steps that already ran are not undone.
		boolean b_restartSystemSuccess = true;
		try {
			// destroys current system initializer
			ASC_StartupServlet.systemInitializer.stop(true, m_objServiceRequest.isStopConsoleScheduleThread());

			/* Updates License Evaluation Count for Evaluation Mode Usage */
			updateTransactionStats();

			// Loads new system properties
			Properties obj_systemProps = ASC_AdvancedSettings.get("system");

			// starts initialization of system
			ASC_StartupServlet.systemInitializer = new ASC_Initializer(ASC_Initializer.m_objServletConfig, obj_systemProps,
					m_objLogManager, true);
			// Set before run() so the new initializer starts with this flag already in place.
			ASC_StartupServlet.systemInitializer.setInitializeHibernate(false);

			// run() is called directly on the request thread, so process() returns only after the
			// new initializer's run completes.
			ASC_StartupServlet.systemInitializer.run();

		} catch (Exception ex) {

			m_objLogManager.logException("Failed to restart ADSS Server", ex);
			b_restartSystemSuccess = false;
		}
		return b_restartSystemSuccess;
	}

	/**
	 * Updates the transaction statistics in the statistics file. The evaluation count is written to a temporary file
	 * which then replaces "license.dat".
	 */
	private void updateTransactionStats() {
		try {
			// The evaluation count is saved only when a license was loaded at startup; otherwise
			// nothing is written.
			if (ASC_StartupServlet.m_bLicenseLoaded) {
				FileOutputStream obj_fos = new FileOutputStream(ASC_AdvancedSettings
						.get("system").getProperty("ADSS_INSTALLATION_DIR") + "/conf/license.tmp");

				// The count goes to license.tmp first, so license.dat is not touched unless the
				// new file checks out.
				ASC_LicensingManager.saveEvaluationCount(obj_fos);

				// The stream is closed before the file is checked and renamed, so the data is
				// fully written to disk.
				obj_fos.close();

				File obj_tempLicFile = new File(ASC_AdvancedSettings.get("system")
						.getProperty("ADSS_INSTALLATION_DIR") + "/conf/license.tmp");

				File obj_orgLicFile = new File(ASC_AdvancedSettings.get("system")
						.getProperty("ADSS_INSTALLATION_DIR") + "/conf/license.dat");

				// All three conditions must hold: both files exist and the temporary file reads
				// back as a Hashtable. Otherwise license.tmp is left beside the untouched
				// license.dat.
				if (obj_orgLicFile.exists() && obj_tempLicFile.exists() && verifiyLicenseFile(obj_tempLicFile)) {

					m_objLogManager.logDebug("Original statistics information file exists, deleting ...");

					// The original is deleted before the rename because File.renameTo may fail
					// when the target already exists on some platforms.
					if (obj_orgLicFile.delete()) {
						m_objLogManager.logDebug("Original statistics information file deleted successfully");

						m_objLogManager.logDebug("Renaming temporary statistics information file ...");

						// A failed rename is only logged at debug level, and the temporary file
						// stays under its .tmp name.
						if (obj_tempLicFile.renameTo(obj_orgLicFile)) {
							m_objLogManager.logDebug("Successfully renamed statistics information file");
						} else {
							m_objLogManager.logDebug("Failed to rename temporary statistics information file");
						}
					} else {
						m_objLogManager.logDebug("Failed to delete original statistics information file");
					}

				} else {

					m_objLogManager
							.logDebug("Either original statistical or temporary statistics file not present/valid");

				}
			}
		} catch (Exception ex) {

			m_objLogManager.logException("Error updating statistics information file", ex);

		}
	}

	/**
	 * Verifies the valid format of the license file.
	 *
	 * @param a_objFile
	 *            The object of a license file.
	 * @return Returns the verification of the license file (true/false).
	 */
	private boolean verifiyLicenseFile(File a_objFile) {
		FileInputStream obj_fis = null;

		try {

			obj_fis = new FileInputStream (a_objFile);

			ObjectInputStream obj_countFileObject = new ObjectInputStream (obj_fis);

			// The file counts as valid only if its first serialized object can be cast to
			// Hashtable. A ClassCastException or a read error lands in the catch and yields false.
			Hashtable h_moduleCount = (Hashtable) obj_countFileObject.readObject();

			return true;

		} catch (Exception ex) {

			m_objLogManager.logException("Failed to verify statistics file", ex);

			return false;

		} finally {
			// Closing the underlying file stream also releases the file for the delete and rename
			// that follow in updateTransactionStats.
			if (obj_fis != null) {
				try {
					obj_fis.close();
					obj_fis = null;
				} catch (Exception ex) {
					m_objLogManager.logException("Failed to verify statistics file", ex);
				}
			}
		}

	}


}
