/*
 * Background process that waits for a scheduled restart time stored in a global setting and, once
 * that time has passed, restarts the instances listed in the core, service and console instance
 * settings, restarting the master console last. Each pass of run opens a fresh DAO, reads the
 * master console address and the schedule, and closes the session in its finally block before
 * sleeping. The sleep is the default 30 minutes, or the time left until the scheduled restart when
 * that is shorter. stopThread clears the run flag and interrupts the worker thread recorded by
 * run, which ends the loop at the next check or during the sleep. isConsoleLocal separately
 * compares the master console address with a "host/IP" string built for this machine.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ASC_ScheduledRestartThread implements ASC_InternalProcess {
	
	/**
	 * Replaced entirely when the logging constructor is used.
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ScheduledRestartThread.class);
	ASC_ConsoleDAO obj_sharedConsoleDAO;
	/**
	 * Volatile so that a false written by stopThread on another thread is seen by the loop
	 * condition.
	 */
	volatile boolean b_run = true; 
	/**
	 * Set by run so stopThread can interrupt the worker while it sleeps.
	 */
	private volatile Thread m_objWorkerThread;
	/**
	 * 1800000 ms is 30 minutes, the longest single sleep between schedule checks.
	 */
	long l_defaultThreadInterval = 1800000;
	/**
	 * Recomputed by most passes and read by the sleep in the finally block; the restart branch
	 * doesn't set it, so the sleep after a restart reuses the previous pass's value.
	 */
	long l_threadInterval = 1800000;
	/**
	 * Read on every pass; restartInstance skips the console entry equal to it, and
	 * restartConsoleMasterInstance restarts it separately.
	 */
	String str_masterConsoleAddress;
	InstanceHaQueue obj_MasterconsoleInstance;
	public static final String THREAD_NAME = "ScheduledRestart";
	
	public ASC_ScheduledRestartThread() {
	}
	
	public ASC_ScheduledRestartThread(ASC_LogManager a_objLogManager) {
		m_objLogManager = a_objLogManager;
	}
	
	public void run() {
		// Recorded before the loop so an interrupt from stopThread reaches this thread.
		m_objWorkerThread = Thread.currentThread();
		// Declared outside the loop, so a message set in an earlier pass is logged again in a pass
		// that sets none.
		String strDebugInfo = null;
		while (b_run)
		{
			try
			{
				m_objLogManager.logInfo("'" + THREAD_NAME + "' process started");
				// A new DAO is opened on each pass; it is closed either in the restart branch or
				// in the finally block.
				obj_sharedConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
				
				str_masterConsoleAddress = obj_sharedConsoleDAO.getMasterConsoleInstanceAddress();
				obj_MasterconsoleInstance = obj_sharedConsoleDAO.getInstanceHaQueueByPriority(1, "CONSOLE");
				
				GlobalSetting obj_RestartTime = obj_sharedConsoleDAO.loadGlobalSetting("SCHEDULED_RESTART_TIME");
				// "N/A" means no restart is scheduled, so the thread only sleeps for the default
				// interval.
				if("N/A".equals(obj_RestartTime.getParameterValue()))
				{
					strDebugInfo = "Schedule restart is not configured, Sleeping for " + l_defaultThreadInterval/1000 + " seconds";
					l_threadInterval = l_defaultThreadInterval;
				}
				else
				{
					GlobalSetting restartedBy = obj_sharedConsoleDAO.loadGlobalSetting("SCHEDULED_RESTART_BY");
					SimpleDateFormat obj_simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// A value not in "yyyy-MM-dd HH:mm:ss" form throws ParseException, which is
					// logged at the catch below; the loop then sleeps and tries again.
					java.util.Date restartTime = obj_simpleDateFormat.parse(obj_RestartTime.getParameterValue().trim());
					java.util.Date currentTime = new java.util.Date();
					
					// The restart runs only once the scheduled time is strictly earlier than now.
					if(restartTime.before(currentTime))
					{
						m_objLogManager.logInfo("'" + THREAD_NAME + "' process restarting all instances");
						ArrayList  list_success = new ArrayList();
						ArrayList  list_failure = new ArrayList();
						
						
						// The user named in SCHEDULED_RESTART_BY supplies the certificate passed
						// to every restart client.
						SystemUser systemUser = (SystemUser) obj_sharedConsoleDAO.get(SystemUser.class, restartedBy.getParameterValue());
						String str_userCert = systemUser.getCertificate();
						
						GlobalSetting obj_globalSetting = obj_sharedConsoleDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
						if(obj_globalSetting.getParameterValue()!=null)
						{
							// Comma-separated list; entries are not trimmed, so any spaces stay
							// part of each address.
							restartInstance("CORE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_success, list_failure);
						}
						obj_globalSetting = obj_sharedConsoleDAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
						if(obj_globalSetting.getParameterValue()!=null)
						{
							restartInstance("SERVICE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_success, list_failure);
						}
						obj_globalSetting = obj_sharedConsoleDAO.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
						if(obj_globalSetting.getParameterValue()!=null)
						{
							restartInstance("CONSOLE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_success, list_failure);
						}
						
						// Both settings go back to "N/A", each in its own transaction, so the next
						// pass treats the restart as no longer scheduled.
						obj_RestartTime.setParameterValue("N/A");
						obj_sharedConsoleDAO.beginTrans();
						obj_sharedConsoleDAO.updateRecord(obj_RestartTime);
						obj_sharedConsoleDAO.commitTrans();
						
						restartedBy.setParameterValue("N/A");
						obj_sharedConsoleDAO.beginTrans();
						obj_sharedConsoleDAO.updateRecord(restartedBy);
						obj_sharedConsoleDAO.commitTrans();
						
						// Closed and nulled here so the finally block skips a second close; the
						// master console restart runs after the settings are saved.
						obj_sharedConsoleDAO.closeSession("ADSS.Module.COMMON");
						obj_sharedConsoleDAO = null;
						
						restartConsoleMasterInstance("CONSOLE", str_masterConsoleAddress, str_userCert, list_success, list_failure);
						
						if(list_success.size()>0) {
							m_objLogManager.logDebug("Restarted Instances: "+list_success);
						}
						if(list_failure.size()>0) {
							m_objLogManager.logDebug("Failed Instances: "+list_failure);
						}
					}
					else
					{
						// Example: a restart 10 minutes away gives 600000 + 1 = 600001 ms and logs
						// 600 seconds; one 2 hours away gives 7200001 ms, which is capped below at
						// 1800000.
						long milisecs = restartTime.getTime()-currentTime.getTime();
						// The extra millisecond makes the wake-up fall after the scheduled time,
						// so before() is true on the next pass.
						milisecs = milisecs +1;
						l_threadInterval = milisecs;
						if(l_threadInterval > l_defaultThreadInterval)
						{
							strDebugInfo = "Schedule restart is configured, Sleeping for " + l_defaultThreadInterval/1000 + " seconds";
							l_threadInterval =  l_defaultThreadInterval;
						}
						else
						{
							strDebugInfo = "Schedule restart is configured, Sleeping for " + l_threadInterval/1000 + " seconds";
						}
					}
				}
				m_objLogManager.logInfo("'" + THREAD_NAME + "' process completed");
			}
			catch (Exception ex) {
				// Any failure ends only this pass; the finally block still sleeps and the loop
				// continues.
				m_objLogManager.logError("'" + THREAD_NAME + "' process failed, '" + ex.getMessage() + "'", ex);
			}
			finally
			{
				// Null after a restart, because that branch already closed the session.
				if(obj_sharedConsoleDAO != null) 
				{
					obj_sharedConsoleDAO.clearSession();
					try {
						obj_sharedConsoleDAO.closeSession("ADSS.Module.COMMON");
						obj_sharedConsoleDAO = null;
						if(strDebugInfo != null)
						{
							// "Not configured" messages are logged at debug level and scheduled
							// ones at info.
							if(strDebugInfo.contains("not configured"))
							{
								m_objLogManager.logDebug(strDebugInfo);
							}
							else
							{
								m_objLogManager.logInfo(strDebugInfo);
							}
						}
					} catch (Exception e) {
						m_objLogManager.logException("Failed to close database session", e);
					}
				}
				try {
					Thread.sleep(l_threadInterval);
				} catch (InterruptedException e) {
					// An interrupt, normally from stopThread, restores the interrupt flag and ends
					// run even if b_run is still true.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}	
	}
		
	
	/**
	 * isConsoleLocal
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isConsoleLocal() throws Exception
	{
		String str_consoleIp;
		String str_masterCoreIp;
		String str_instanceHostAndIP;
		try
		{
			obj_sharedConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
			str_masterCoreIp = obj_sharedConsoleDAO.getMasterConsoleInstanceAddress();
			
			str_consoleIp = getIP(str_masterCoreIp);
			m_objLogManager.logDebug("Console IP address from GlobalSettings: "+str_consoleIp);
			str_instanceHostAndIP = InetAddress.getLocalHost().getHostName();
			// An unregistered local host name is replaced by the IP address registered for console
			// instances.
			if(!ASC_GlobalSettings.isHostNameRegisterInGlobalSetting(str_instanceHostAndIP, ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE))
			{
				m_objLogManager.logDebug("Host name '" +str_instanceHostAndIP +"' is not register so falling back to registered IP address");
				str_instanceHostAndIP = ASC_GlobalSettings.getRegsiteredHostIpAddress(ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE);
			}
			// When no non-loopback IPv4 address is found, the name is doubled, giving "name/name".
			if( !ASC_Util.isNullOrEmpty(getNetworkIpAddress()) )
			{
				str_instanceHostAndIP =  str_instanceHostAndIP + "/"+ getNetworkIpAddress();
			}
			else
			{
				str_instanceHostAndIP =  str_instanceHostAndIP + "/"+ str_instanceHostAndIP;
			}
			m_objLogManager.logDebug("Local machine IP address: "+str_instanceHostAndIP);
			
			if(str_consoleIp.equalsIgnoreCase(str_instanceHostAndIP))
			{
				m_objLogManager.logDebug("Console and local IP addresses are same");
				return true;
			}
			else
			{
				m_objLogManager.logInfo("Console address '"+str_consoleIp+"' does not match with the '"+str_instanceHostAndIP+"' instance");
			}
		
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			if(obj_sharedConsoleDAO != null) 
			{
				obj_sharedConsoleDAO.clearSession();
				obj_sharedConsoleDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return false;
	}
	

	private String getIP(String a_strAddress) throws Exception {
		if(a_strAddress != null && a_strAddress.equalsIgnoreCase("localhost/127.0.0.1") ) {
			return getIP();
		} else {
			return a_strAddress;
		}
	}

	/**
	 * Builds "hostname/IP"; the IP part is the text "null" when no usable address exists.
	 */
	private String getIP() throws Exception {
		String str_hostName = InetAddress.getLocalHost().getHostName();
		str_hostName = str_hostName + "/"+ getNetworkIpAddress();
		return str_hostName;
	}

	private String getNetworkIpAddress() {
	    try {
	        String str_validIP = null;
	        for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
	            NetworkInterface ni = e.nextElement();
	            for (Enumeration<InetAddress> e2 = ni.getInetAddresses(); e2.hasMoreElements();) {
	                InetAddress ip = e2.nextElement();
	                str_validIP = validate(ip.toString());
	                if (str_validIP != null) {
	                	return str_validIP;
	                }
	            }
	        }
	        return null;
	    } catch (Exception e) {
	        return null;
	    }
	}

	private String validate(String a_ip) {
		// InetAddress.toString gives "hostname/address" and the host name is empty for interface
		// addresses, so dropping the first character leaves the bare address.
		a_ip = a_ip.substring(1, a_ip.length());
		String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
		Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
		Matcher matcher = pattern.matcher(a_ip);
		if (matcher.matches() && !a_ip.equals("127.0.0.1")) {
			return a_ip;
		} else {
			return null;
		}
	}
	
	/**
	 * SERVICE entries use a "SYSTEM" client; CORE and CONSOLE entries use a "CONFIGURATIONS"
	 * client tagged with the instance id. An exception during one restart is logged without being
	 * added to either list, and the loop moves to the next entry.
	 */
	private void restartInstance(String a_strInstanceId, String[] a_strArrServerNames, String a_strUserCert, ArrayList a_listSuccess, ArrayList a_listFauiler) {
		ASC_ServiceManagerClient obj_serviceManagerClient = null;
		for(int i=0; i<a_strArrServerNames.length; i++) {
			if(!a_strInstanceId.equalsIgnoreCase("CONSOLE") && !a_strInstanceId.equalsIgnoreCase("CORE") ) {
				obj_serviceManagerClient = new ASC_ServiceManagerClient("SYSTEM", a_strArrServerNames[i], a_strUserCert);
			} else {
				// The master console is skipped here by exact, case-sensitive comparison and
				// restarted later on its own.
				if(a_strInstanceId.equalsIgnoreCase("CONSOLE") && !str_masterConsoleAddress.equals(a_strArrServerNames[i])) {
					obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", a_strArrServerNames[i], a_strUserCert);
					obj_serviceManagerClient.setClientId(a_strInstanceId);
				}
				else if(a_strInstanceId.equalsIgnoreCase("CORE")) {
					obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", a_strArrServerNames[i], a_strUserCert);
					obj_serviceManagerClient.setClientId(a_strInstanceId);
				}
				else {
					continue;
				}
			}
			obj_serviceManagerClient.setLogManager(m_objLogManager);
			try {
				if(obj_serviceManagerClient.restart()) {
					a_listSuccess.add(a_strArrServerNames[i]+" ("+a_strInstanceId+")");
					m_objLogManager.logInfo(a_strInstanceId+" instance '"+a_strArrServerNames[i]+"' restarted successfully.");
				}
				else {
					a_listFauiler.add(a_strArrServerNames[i]+" ("+a_strInstanceId+")");
					m_objLogManager.logInfo(a_strInstanceId+" instance '"+a_strArrServerNames[i]+"' couldn't be restarted.");
				}
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		}
	}
		
	/**
	 * Restarts one console address through the same success and failure lists as restartInstance.
	 */
	private void restartConsoleMasterInstance(String a_strInstanceId, String a_strArrServerName, String a_strUserCert, ArrayList a_listSuccess, ArrayList a_listFailure) {
		ASC_ServiceManagerClient obj_serviceManagerClient = null;
		
		obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", a_strArrServerName, a_strUserCert);
		obj_serviceManagerClient.setClientId(a_strInstanceId);
		obj_serviceManagerClient.setStopConsoleScheduleThread(false);
		obj_serviceManagerClient.setLogManager(m_objLogManager);
		try {
			if(obj_serviceManagerClient.restart())
			{
				a_listSuccess.add(a_strArrServerName+" ("+a_strInstanceId+")");
				m_objLogManager.logInfo(a_strInstanceId+" instance '"+a_strArrServerName+"' restarted successfully.");
			}
			else {
				a_listFailure.add(a_strArrServerName+" ("+a_strInstanceId+")");
				m_objLogManager.logInfo(a_strInstanceId+" instance '"+a_strArrServerName+"' couldn't be restarted.");
			}
			
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		
	}

	@Override
	public void end() {
		stopThread();
	}

	@Override
	public String getName() {
		return THREAD_NAME;
	}
	
	/**
	 * Safe to call before run starts: only the flag is cleared, and the loop then stops after its
	 * first pass.
	 */
	public void stopThread() {
		b_run = false;
		Thread obj_workerThread = m_objWorkerThread;
		if (obj_workerThread != null) {
			obj_workerThread.interrupt();
		}
	}
	
	public static void main(String[] args) throws Exception {
		// Prints this machine's "hostname/IP" string.
		System.out.println(new ASC_ScheduledRestartThread().getIP());
	}
}
