/*
 * Static helpers that keep the console high-availability records in the database in step with the
 * running hosts. They load the slave polling settings, report this host's order, register hosts
 * and set their status, check whether the priority-1 console answers, and promote a slave to
 * master by rewriting every console row's priority. Each public method opens its own ASC_CommonDAO
 * session on "ADSS.Module.COMMON" and closes it in a finally block, so calls share no session. The
 * only shared state is the static fields below. Failures are logged and turned into a default
 * return value instead of being thrown.
 */
package com.dalvovia.adss.console.ha;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_ScheduledRestartThread;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Vector;

public class ASC_HighAvailabilityHosts {

	/**
	 * Default used until loadSlaveSettings finds a non-empty CONSOLE_SLAVE_INTERVAL value.
	 */
	public static int m_iConsoleSlaveInterval = 10;
	/**
	 * Default used until loadSlaveSettings finds a non-empty CONSOLE_SLAVE_COUNT value.
	 */
	public static int m_iConsoleSlaveCount = 3;
	public static String m_strConsoleHostName = null;
	/**
	 * Status given to the promoted host in updateMasterSlave.
	 */
	public static final String m_strOnLine = "ONLINE";
	/**
	 * Status given to the demoted former master in updateMasterSlave.
	 */
	public static final String m_strOffLine = "OFFLINE";
	public final static String m_strStopped = "STOPPED";
	public static final String SLAVE_INTERVAL = "CONSOLE_SLAVE_INTERVAL";
	public static final String SLAVE_COUNT = "CONSOLE_SLAVE_COUNT";
	/**
	 * Instance type passed to every DAO call here, so only console rows are read or written.
	 */
	public static final String INSTANCE_CONSOLE = "CONSOLE";

	public static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_HighAvailabilityHosts.class);

	/**
	 * Overwrites each static default only when its setting is present and non-empty. For example,
	 * interval "30" and count "" leave 30 and 3. A non-numeric value throws NumberFormatException,
	 * which is caught and logged. If the interval parsed before the count failed, the new interval
	 * is kept.
	 */
	public static void loadSlaveSettings() {
		ASC_CommonDAO obj_haConsoleDAO = null;

		try {
			obj_haConsoleDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			String str_slaveInterval = obj_haConsoleDAO.loadGlobalSettingParamVal(SLAVE_INTERVAL);
			if (str_slaveInterval != null && !str_slaveInterval.isEmpty()) {
				m_iConsoleSlaveInterval = Integer.parseInt(str_slaveInterval);
			}

			String str_slaveCount = obj_haConsoleDAO.loadGlobalSettingParamVal(SLAVE_COUNT);
			if (str_slaveCount != null && !str_slaveCount.isEmpty()) {
				m_iConsoleSlaveCount = Integer.parseInt(str_slaveCount);
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load console slave settings", ex);
		} finally {
			try {
				obj_haConsoleDAO.closeSession("ADSS.Module.COMMON");
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to close database session", ex);
			}
		}

	}

	/**
	 * Returns the order the DAO reports for this host among console instances, or 0 when the
	 * lookup throws, since the initial value is then left unchanged.
	 */
	public static int amIMaster(String a_strHostName) {
		int i_machineOrder = 0;
		ASC_CommonDAO obj_commonDAO = null;

		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			i_machineOrder = obj_commonDAO.amIMasterORSlave(a_strHostName, INSTANCE_CONSOLE);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load master/slave settings from database", ex);
		} finally {
			try {
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to close database session", ex);
			}
		}

		return i_machineOrder;
	}

	/**
	 * Returns the DAO's result, or false when the insert or update throws.
	 */
	public static boolean addorUpdateConsoleHosts(String a_strHostName, String a_strAdminUrl, String a_strStatus) {
		ASC_CommonDAO obj_commonDAO = null;
		boolean b_flag = false;

		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			b_flag = obj_commonDAO.addInstanceHaHosts(a_strHostName, a_strAdminUrl, a_strStatus, INSTANCE_CONSOLE);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to add/update console host information", ex);
		} finally {
			try {
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to close database session", ex);
			}
		}

		return b_flag;
	}

	/**
	 * Takes the machine name of the priority-1 console row and widens it to a full address from
	 * the comma-separated ADSS_CONSOLE_INSTANCE setting. It then tries a service-manager
	 * connection to that address. Any exception, such as no priority-1 row or no setting, makes
	 * the result false.
	 */
	public static boolean isConsoleMasterRunning() {
		boolean b_status = true;

		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			InstanceHaQueue obj_instanceHaQueue = obj_commonDAO.getInstanceHaQueueByPriority(1, INSTANCE_CONSOLE);
			String str_adminURL = obj_instanceHaQueue.getMachineName();

			GlobalSetting obj_globalSetting = obj_commonDAO
					.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
			if (obj_globalSetting.getParameterValue() != null) {
				String[] arrConsoleServers = obj_globalSetting.getParameterValue().split(",");
				for (int i = 0; i < arrConsoleServers.length; i++) {
					if (arrConsoleServers[i].toLowerCase().contains(str_adminURL.toLowerCase()))
						str_adminURL = arrConsoleServers[i];
				}
			}

			ASC_ServiceManagerClient obj_ASC_ServiceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS",
					str_adminURL.trim(), null);
			obj_ASC_ServiceManagerClient.setLogManager(m_objLogManager);
			obj_ASC_ServiceManagerClient.setClientId(INSTANCE_CONSOLE);
			// connect() gives the first answer, and a successful connection reported afterwards
			// forces true whatever connect() returned.
			b_status = obj_ASC_ServiceManagerClient.connect();
			if (obj_ASC_ServiceManagerClient.isConnectionSuccessful()) {
				b_status = true;
			}
			m_objLogManager.logDebug("Console Master alive status: " + b_status);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to check console status", ex);
			b_status = false;
		} finally {
			try {
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to close database session", ex);
			}
		}
		return b_status;
	}

	/**
	 * Uses the same expansion as isConsoleMasterRunning. It returns the argument unchanged when no
	 * entry contains it or when loading the setting throws.
	 */
	public static String getConsoleFullAddress(String str_adminURL) {
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			GlobalSetting obj_globalSetting = obj_commonDAO
					.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
			if (obj_globalSetting.getParameterValue() != null) {
				String[] arrConsoleServers = obj_globalSetting.getParameterValue().split(",");
				for (int i = 0; i < arrConsoleServers.length; i++) {
					if (arrConsoleServers[i].toLowerCase().contains(str_adminURL.toLowerCase()))
						str_adminURL = arrConsoleServers[i];
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Failed to get console complete address from global settings", e);
		} finally {
			try {
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to close database session", ex);
			}
		}
		return str_adminURL;
	}

	/**
	 * Moves the row at 1-based position a_index of the DAO's console list to priority 1 as ONLINE
	 * and moves the current first row to the end as OFFLINE. The name test is made only against
	 * the first row, and the row promoted is chosen by a_index alone. A null list skips everything
	 * and returns true. An empty list or an out-of-range index throws inside the try and returns
	 * false.
	 */
	public static boolean updateMasterSlave(String a_strHostName, int a_index) {
		ASC_CommonDAO obj_commonDAO = null;
		boolean b_flag = false;

		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			String str_consoleHostName = "";
			InstanceHaQueue obj_instanceHaQueue;
			InstanceHaQueue obj_consoleManagerSlaveHost;
			InstanceHaQueue obj_consoleManagerMasterHost;
			InstanceHaQueue obj_consoleManager;
			InstanceHaQueue obj_newConsoleHaQueue;

			b_flag = true;
			m_objLogManager.logInfo("Loading console host instances");
			List list_consoleHosts = obj_commonDAO.getInstanceHaQueueList(INSTANCE_CONSOLE);

			if (null != list_consoleHosts) {
				obj_instanceHaQueue = (InstanceHaQueue) list_consoleHosts.get(0);
				str_consoleHostName = obj_instanceHaQueue.getMachineName().trim();

				// check if host name is already set as master (MASTER in DB)
				if (str_consoleHostName.equalsIgnoreCase(a_strHostName)) {
					m_objLogManager
							.logInfo("Host '" + a_strHostName + "' already set as master. Ignoring the change");
				} else {

					// Rows are rebuilt from machine name, comp_id, service address and status
					// before being reordered and handed to the DAO.
					Vector list_newConsoleHosts = new Vector();

					for (int i = 0; i < list_consoleHosts.size(); i++) {
						obj_consoleManager = (InstanceHaQueue) list_consoleHosts.get(i);
						obj_newConsoleHaQueue = new InstanceHaQueue();
						obj_newConsoleHaQueue.setMachineName(obj_consoleManager.getMachineName());
						obj_newConsoleHaQueue.setComp_id(obj_consoleManager.getComp_id());
						obj_newConsoleHaQueue.setServiceAddress(obj_consoleManager.getServiceAddress());
						obj_newConsoleHaQueue.setStatus(obj_consoleManager.getStatus());
						list_newConsoleHosts.add(obj_newConsoleHaQueue);
					}
					// get slave host actual and make it as Master (ONLINE)
					obj_consoleManagerSlaveHost = (InstanceHaQueue) list_newConsoleHosts.remove(a_index - 1);
					obj_consoleManagerSlaveHost.setStatus(ASC_HighAvailabilityHosts.m_strOnLine);

					// get previous master and make it as slave (OFFLINE)
					obj_consoleManagerMasterHost = (InstanceHaQueue) list_newConsoleHosts.remove(0);
					obj_consoleManagerMasterHost.setStatus(ASC_HighAvailabilityHosts.m_strOffLine);

					list_newConsoleHosts.add(0, obj_consoleManagerSlaveHost);
					list_newConsoleHosts.add(obj_consoleManagerMasterHost);

					// update instance priorities
					InstanceHaQueue obj_consoleHaHost = null;
					Integer i_priority = new java.lang.Integer(1);

					m_objLogManager.logDebug("Console hosts : " + list_newConsoleHosts.size());
					InstanceHaQueue[] arr_consoleHaQueue = new InstanceHaQueue[list_newConsoleHosts.size()];
					// Assigns priority n to the element at index n-1 and fills the array in that
					// same order. [C,B,A] becomes C=1, B=2, A=3.
					for (; i_priority.intValue() <= list_newConsoleHosts.size(); i_priority = new java.lang.Integer(
							i_priority.intValue() + 1)) {
						obj_consoleHaHost = (InstanceHaQueue) list_newConsoleHosts.get(i_priority.intValue() - 1);
						obj_consoleHaHost.getComp_id().setPriority(i_priority);
						m_objLogManager.logDebug("Host '" + obj_consoleHaHost.getMachineName() + "' has priority '"
								+ obj_consoleHaHost.getComp_id().getPriority() + "'");
						arr_consoleHaQueue[i_priority.intValue() - 1] = obj_consoleHaHost;
					}
					list_newConsoleHosts.clear();

					m_objLogManager.logDebug("Console master host : " + arr_consoleHaQueue[0].getMachineName());

					// update records with new priority
					b_flag = obj_commonDAO.updateInstanceHaQueueList(arr_consoleHaQueue, INSTANCE_CONSOLE);
					m_objLogManager.logInfo("Status and priority changed for Console host instances");

					ASC_ScheduledRestartThread obj_scheduleRestartThread = new ASC_ScheduledRestartThread();
					try {
						// The ScheduledRestart process is registered and started when
						// isConsoleLocal() is true, and also when that check throws
						// NullPointerException. A false result starts nothing.
						if (obj_scheduleRestartThread.isConsoleLocal()) {
							m_objLogManager.logInfo("Initialising Schedule Restart process");
							ASC_ProcessManager.addProcess(obj_scheduleRestartThread);
							ASC_ProcessManager.startProcess("ScheduledRestart");
						}
					} catch (NullPointerException ne) {
						m_objLogManager.logInfo("Initialising Schedule Restart process");
						ASC_ProcessManager.addProcess(obj_scheduleRestartThread);
						ASC_ProcessManager.startProcess("ScheduledRestart");
					}
				}
			}
		} catch (Exception ex) {
			b_flag = false;
			m_objLogManager.logException("Failed to change Status and priority for Console host instances", ex);
		} finally {
			try {
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to close database session", ex);
			}
		}
		return b_flag;
	}

	/**
	 * When the host name is not registered under ADSS_CONSOLE_INSTANCE, it is replaced with the IP
	 * address registered there before the status update. A null host name throws on trim() and
	 * gives false.
	 */
	public static boolean UpdateHaHostsStatus(String a_strHostName, String a_strStatus) {
		ASC_CommonDAO obj_commonDAO = null;
		boolean b_flag = false;

		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			if (!ASC_GlobalSettings.isHostNameRegisterInGlobalSetting(a_strHostName.trim(),
					ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE)) {
				m_objLogManager.logDebug("Host name '" + a_strHostName
						+ "' is not register so falling back to registered IP address");
				a_strHostName = ASC_GlobalSettings
						.getRegsiteredHostIpAddress(ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE);
			}

			b_flag = obj_commonDAO.updateHaHostsStatus(a_strHostName.trim(), a_strStatus, INSTANCE_CONSOLE);
		} catch (Exception ex) {
			b_flag = false;
			m_objLogManager.logException("Failed to update host status : " + a_strHostName + " : " + a_strStatus, ex);
		} finally {
			try {
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to close database session", ex);
			}
		}
		return b_flag;
	}

	/**
	 * Opens an HTTP connection and closes it straight away. It returns true when connect()
	 * succeeds and false on any exception, such as a malformed URL or a refused connection. No
	 * response status is read.
	 */
	private static boolean validateConnection(String a_strURL) {

		boolean b_successFlag = true;
		try {
			HttpURLConnection obj_httpURLConnection = null;
			obj_httpURLConnection = (HttpURLConnection) new URL(a_strURL).openConnection();
			obj_httpURLConnection.connect();
			obj_httpURLConnection.disconnect();
			b_successFlag = true;

		} catch (Exception ex) {
			b_successFlag = false;
		}
		return b_successFlag;
	}

}
