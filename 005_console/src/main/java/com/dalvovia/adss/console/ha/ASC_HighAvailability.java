package com.dalvovia.adss.console.ha;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.net.InetAddress;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Decides whether this console instance is the master (queue priority 1) or a slave. The master
 * runs ASC_ConsoleStatusUpdaterThread as a heartbeat. Slaves watch that heartbeat and promote
 * themselves when it goes stale.
 */
public class ASC_HighAvailability implements ASC_InternalProcess {

	/** Boolean to check whether HA is running on this server or not. */
	private volatile boolean m_bHaStatus = false;
	/** Boolean to check whether to start HA service or not. */
	private volatile boolean m_bStartHaThread = true;
	/** Boolean used to check if slave server is running or not. */
	private volatile boolean m_bIsHaRunning = false;

	private ASC_CommonDAO m_objHaDAO = null;
	public static final String THREAD_NAME = "HighAvailabilityManager";
	/** object to handle console updater thread service. */
	private ASC_ConsoleStatusUpdaterThread m_objConsoleStatusUpdaterThread = null;

	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	public void run() {

		m_bStartHaThread = true;
		m_bIsHaRunning = false;

		try {
			m_objHaDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			// Get the host name of the current system. It is being used to
			// check status of each machine.
			ASC_HighAvailabilityHosts.m_strConsoleHostName = InetAddress.getLocalHost().getHostName();
			m_objLogManager.logDebug("Console host name : " + ASC_HighAvailabilityHosts.m_strConsoleHostName);

			// Verify that this host name is same as the registered host name
			if (!ASC_GlobalSettings.isHostNameRegisterInGlobalSetting(ASC_HighAvailabilityHosts.m_strConsoleHostName, ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE)) {
				m_objLogManager.logDebug("Host name '" + ASC_HighAvailabilityHosts.m_strConsoleHostName + "' is not register so falling back to registered IP address");
				// From here on the registered IP address stands in for the host name, both in the
				// service URL and as the key for host status and master checks.
				ASC_HighAvailabilityHosts.m_strConsoleHostName = ASC_GlobalSettings.getRegsiteredHostIpAddress(ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE);
			}
			
			// get Admin web service url from advance settings.
			Properties m_objAdvancedSetting = ASC_AdvancedSettings.get("system");
			String str_serverPort = m_objAdvancedSetting.getProperty("CONSOLE_MANAGER_PORT");

			// initialise the service address of admin web service
			String str_adminServiceURL = "http" + "://" + ASC_HighAvailabilityHosts.m_strConsoleHostName.toLowerCase() + ":" + str_serverPort + "/adss/console/manager";
			m_objLogManager.logDebug("Service manager address '" + str_adminServiceURL + "'");

			// check if the host details are not present in the database
			// then add the details in the database.
			boolean b_successFlag = false;
			b_successFlag = ASC_HighAvailabilityHosts.addorUpdateConsoleHosts(ASC_HighAvailabilityHosts.m_strConsoleHostName, str_adminServiceURL, "ONLINE");

			if (!b_successFlag) {
				m_objLogManager.logInfo("Fail to add/update console host status and priority");

				m_bStartHaThread = false;
			}

			// Get list of the console hosts which are included in console HA
			List list_installedConsoleInstances = m_objHaDAO.getAllInstances("CONSOLE");

			// Starts HA service only if there are more than one consoles
			if (b_successFlag && null != list_installedConsoleInstances && list_installedConsoleInstances.size() > 1) {
				// Sets value to the boolean to continue this process. Which
				// lets to start the timer task to start the HA service.
				m_bStartHaThread = true;

				m_objLogManager.logInfo("Initialising Console High Availability process");
			} else
				m_bStartHaThread = false;

		} catch (Exception ex) {
			m_objLogManager.logException("Fail to add/update console host status and priority", ex);

			m_bStartHaThread = false;
		}
		finally
		{
			try
			{
				m_objHaDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close database session", ex);
			}
		}

		int i_isMasterSlave = 0;
		while (m_bStartHaThread) {

			m_objLogManager.logInfo("'" + THREAD_NAME + "' process started");

			// Check either the current thread is running on the Master or
			// Slave
			// machine.
			i_isMasterSlave = ASC_HighAvailabilityHosts.amIMaster(ASC_HighAvailabilityHosts.m_strConsoleHostName);

			// Flag is '1' when this instance/ server is master otherwise
			// not.
			if (i_isMasterSlave == 1) {

				m_bIsHaRunning = false;

				try {
					// m_bHaStatus keeps a second heartbeat thread from starting while this host
					// stays master. It is cleared whenever the host is found to be a slave.
					if (m_bStartHaThread && !m_bHaStatus) {
						// Start the timestamp for console
						m_objConsoleStatusUpdaterThread = new ASC_ConsoleStatusUpdaterThread();
						m_objConsoleStatusUpdaterThread.start();

						m_bHaStatus = true;
					}
					// After this the master rechecks its role only once a day, so a demotion is
					// noticed up to a day late.
					m_objLogManager.logInfo("'" + THREAD_NAME + "' process completed");
					
					// sleep the process for one day
					Thread.sleep(24 * 60 * 60 * 1000);
				}
				catch (InterruptedException e) {
					m_objLogManager.logInfo("Process '" + getName() + "' is signaled to stop");
				}
				catch (Exception ex) {
					m_bStartHaThread = false;
					m_objLogManager.logError("'" + THREAD_NAME + "' process failed, '" + ex.getMessage() + "'", ex);
				}
			}
			// This is the indication that the current server is slave
			// machine/ instance.
			else {
				m_bHaStatus = false;
				// If HA not already running.
				try {
					// Check whether the slave machine's console is
					// started/ HA is running or not
					if (!m_bIsHaRunning) {
						// Stops the console status updater thread. It's
						// only responsibility is to update the timestap in
						// the database so that
						// slave machine can verify status of the master
						// machine
						if (null != m_objConsoleStatusUpdaterThread) {
							// A demoted master must stop its heartbeat, or slaves would keep
							// reading a fresh timestamp while no live host holds priority 1.
							m_objConsoleStatusUpdaterThread.stop(false);
							m_objConsoleStatusUpdaterThread = null;
						}

						m_objLogManager.logDebug("Console high availability service running");

						ASC_HighAvailabilityHosts.loadSlaveSettings();

						// monitorConsoleMaster sets this back to false once its tries are used up,
						// so the next pass checks the role again and then either monitors again or
						// acts as master.
						m_bIsHaRunning = true;

						// Monitors console master, to check the status of master
						// instance
						monitorConsoleMaster(i_isMasterSlave);
						
						m_objLogManager.logInfo("'" + THREAD_NAME + "' process completed");
					}
					else {
						m_objLogManager.logDebug("Console is running");
						
						m_objLogManager.logInfo("'" + THREAD_NAME + "' process completed");
						Thread.sleep(60 * 60 * 1000);
					}

				} catch (InterruptedException e) {
					m_objLogManager.logInfo("Process '" + getName() + "' is signaled to stop");
				} catch (Exception ex) {
					m_bStartHaThread = false;
					m_objLogManager.logError("'" + THREAD_NAME + "' process failed, '" + ex.getMessage() + "'", ex);
				}
			}
		}
	}

	/** 
	 * This method is responsible to verify whether the master instance 
	 * is running or not. If master instance is down or crashed then this
	 * change the status of current instance/ server to master and 
	 * keep on monitoring current status of the master instance to 
	 * make current system/ server ready to work with in case of 
	 * master instnace crash/ down.
	 * 
	 * @param a_iMasterORSlave priority of the current instance
	 */
	private void monitorConsoleMaster(int a_iMasterORSlave) {
		ASC_CommonDAO objCommonDAO = null;

		try {
			double iStartTry = 1;
			double iEndTry = 3;
			String strArr_masterHostName[] = new String[1];
			m_objLogManager.logInfo("Checking whether master instance explicitly stopped or running normally");

			// The number of stale readings needed before the final check is the slave count times
			// 2^(priority - 2). With 3 slaves, priority 2 needs 3 tries and priority 3 needs 6, so
			// a lower-ranked slave waits longer before it can promote itself.
			iEndTry = ASC_HighAvailabilityHosts.m_iConsoleSlaveCount * Math.pow(2, a_iMasterORSlave - 2);

			for (; iStartTry <= iEndTry; iStartTry++) {
				// Checks whether master node is running abnormally
				while (isPoolingNormal(strArr_masterHostName)) {

					// pause for one minute
					Thread.sleep(1 * 60 * 1000);
				}
				
				m_objLogManager.logDebug("Master instance '" + strArr_masterHostName[0] + "' seems crashed in try : " + iStartTry);

				// wait until next try comes
				Thread.sleep(ASC_HighAvailabilityHosts.m_iConsoleSlaveInterval * 1000);
			}

			m_bIsHaRunning = false;

			// Check whether the master is running or not
			m_objLogManager.logInfo("Checking whether master instance '" + strArr_masterHostName[0] + "' is alive");
			// This is the last check before promotion. The slave takes over only if it also fails.
			boolean b_isConsoleRunning = ASC_HighAvailabilityHosts.isConsoleMasterRunning();
			m_objLogManager.logDebug("Is master instance alive  : " + b_isConsoleRunning + "");

			// If master is down then make current instance as master
			// instance.
			if (!b_isConsoleRunning) {
				m_objLogManager.logInfo("Changing status of current master instance '" + strArr_masterHostName[0] + "'");

				// function to change the status of the current system into
				// master.
				boolean bFlag = ASC_HighAvailabilityHosts.updateMasterSlave(ASC_HighAvailabilityHosts.m_strConsoleHostName, a_iMasterORSlave);

				objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
				
				// load the global setting which is responsible to check whether 
				// to send notification to the target system user or not. 
				GlobalSetting m_objGlobalSetting = objCommonDAO.loadGlobalSetting("HA_ENABLE_ALERT_TARGET_SYSTEM_USERS");
				// parseBoolean yields false for null or for any text other than "true" in any
				// case, so alerts stay off unless the setting says true.
				boolean isHAAlertSend = Boolean.parseBoolean(m_objGlobalSetting.getParameterValue());
				
				// If status of the current system is set to master and HA alert
				// is enabled then send alert to the system users.
				if (bFlag && isHAAlertSend) {
					
					// Create message based on the status of the master and slave system.
					String str_date = ASC_CommonUtil.composeDateWithTimeZone(new Date());

					String str_crashMessage = "Master instance '" + strArr_masterHostName[0] + "' crashed/unavailable. Status of slave instance '" + ASC_HighAvailabilityHosts.m_strConsoleHostName + "' set to master at '" + str_date + "'";

					m_objLogManager.logInfo(str_crashMessage);

					m_objLogManager.logDebug("Sending alert to notify status change for master and slave instances");

					// Set notification details to send as an alert. 
					try {

						Properties prop_alertData = new Properties();

						// Add MACHINE_NAME key with the string value
						prop_alertData.setProperty("MACHINE_NAME", ASC_HighAvailabilityHosts.m_strConsoleHostName);

						// Add INSTANCE_TYPE key with the string value
						prop_alertData.setProperty("INSTANCE_TYPE", "CONSOLE");

						// Add COMPLETED_ON key with the string value
						prop_alertData.setProperty("COMPLETED_ON", str_date);

						// Add DETAIL key with the string value
						prop_alertData.setProperty("DETAIL", str_crashMessage);

						ASC_AlertManager.sendHaAlert("CONSOLE", prop_alertData);

					} catch (Exception e) {
						m_objLogManager.logException("Failed to send alert for master and slave status change", e);
					}

					// Lets slave to monitor the status of the master again, so make this false. 
					m_bHaStatus = false;
				}

			} else {
				m_objLogManager.logInfo("Not changing status of master instance '" + strArr_masterHostName[0] + "'. Master instance is still alive");
			}

		} catch (InterruptedException e) {
			m_objLogManager.logInfo("Process '" + getName() + "' is signaled to stop");
		}
		catch (Exception ex) {
			m_objLogManager.logError("'" + THREAD_NAME + "' process failed, '" + ex.getMessage() + "'", ex);
		} finally {
			try {
				if (objCommonDAO != null) {
					objCommonDAO.closeSession("ADSS.Module.COMMON");
				}
			} catch (Exception e) {
				m_objLogManager.logDebug("Failed to close DAO session: " + e.getMessage());
			}
		}
		
	}

	/** 
	 * This method is responsible to verify, whether the master instance 
	 * is running or not. The condition which is used to check it is 
	 * explicitly stopped or crashed. 
	 * 
	 * @param a_strMasterHostName receives the host name of the master instance.
	 * @return true if instance is stopped explicitly or running normally, otherwise false. 
	 */
	private boolean isPoolingNormal(String a_strMasterHostName[]) {

		// Returns true when the priority 1 CONSOLE instance is STOPPED or its heartbeat is under
		// 70 seconds old. Any exception, such as a missing queue row or an unparsable timestamp,
		// counts as abnormal. The method reuses the m_objHaDAO field and sets it to null
		// afterwards.
		InstanceHaQueue obj_instanceHaQueue = null;
		try {
			// Initialise Common DAO object
			m_objHaDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			obj_instanceHaQueue = m_objHaDAO.getInstanceHaQueueByPriority(1, "CONSOLE");
			String str_status = obj_instanceHaQueue.getStatus();

			// The caller's array receives the master host name so its log and alert text can name
			// it. The name stays null if the lookup above throws.
			a_strMasterHostName[0] = obj_instanceHaQueue.getMachineName();

			// If it is stopped explicitly then return
			if (str_status.equalsIgnoreCase("STOPPED")) {
				m_objLogManager.logDebug("Master instance is explicitly stopped");
				return true;
			}

			// Get the last updated time for current active console instance
			// from the GlobalSetting table.
			String strConsoleMasterLiveTime = "CONSOLE_MASTER_LIVE_TIME";
			GlobalSetting obj_globalSetting = m_objHaDAO.loadGlobalSetting(strConsoleMasterLiveTime);
			String str_lastUpdatedtime = obj_globalSetting.getParameterValue();
			long l_lastUpdatedTime = Long.parseLong(str_lastUpdatedtime.trim());

			// Gets current time
			Date date_currentTime = new Date();

			// Get current time in long
			long l_currentTime = date_currentTime.getTime();

			// Get difference of current time and the time last set
			// by the master on the GlobalSetting table.
			long l_timeDiff = (l_currentTime - l_lastUpdatedTime) / 1000;

			m_objLogManager.logDebug("Time difference : '" + l_timeDiff + "' seconds");

			// Returns true if the difference of current time and time stored
			// in the
			// database is less than 70 sec i.e. admin service is running
			// normally
			// otherwise it's running abnormally (server crashed or admin
			// service
			// is stopped).
			if (l_timeDiff < 70) {
				m_objLogManager.logDebug("Master instance is running normally");
				return true;
			} else {
				m_objLogManager.logDebug("Master instance is running abnormally");
				return false;
			}

		} catch (Exception ex) {
			m_objLogManager.logException("Failed to check master instance running status", ex);

			// Return false because some exception is occurred e.g. database
			// is not working etc.
			return false;
		} finally {
			if (null != m_objHaDAO) {
				try {
					m_objHaDAO.closeSession("ADSS.Module.COMMON");

					m_objHaDAO = null;
				}
				catch(Exception ex)
				{
					m_objLogManager.logException("Failed to close database session", ex);
				}
			}
		}

	}

	public String getName() {
		
		return THREAD_NAME;
	}

	public void end() {
		
		// Clears all three flags and stops the heartbeat thread. Nothing here interrupts the
		// thread running run(), so its loop ends only when the current sleep or monitoring pass
		// returns.
		stop(false);
	}

	private void stop(boolean a_bStop) {
		
		m_bStartHaThread = a_bStop;
		
		if (null != m_objConsoleStatusUpdaterThread)
			m_objConsoleStatusUpdaterThread.stop(false);
		
		m_bIsHaRunning = a_bStop;
		m_bHaStatus = a_bStop;
	}

}
