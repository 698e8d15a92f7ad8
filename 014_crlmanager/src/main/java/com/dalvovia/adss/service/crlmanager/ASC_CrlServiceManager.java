package com.dalvovia.adss.service.crlmanager;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlMonitorStateVO;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The Class <code>ASC_CrlServiceManager</code> starts and stops the CRL manager.
 *
 */
public class ASC_CrlServiceManager {

	/** The m_b start processed flag. */
	private static boolean m_bStartProcessed = false;

	/** The m_b is crl manager running flag. */
	private static boolean m_bIsCrlServiceRunning = false;
	
	/** The m_htCrlMonitorsCurrentState contains states of each CRL. */
	private static Hashtable m_htCrlMonitorsCurrentState = new Hashtable();
	
	/** The m_htCrlMonitors contains CRL instances for all CRLs. */
	private static Hashtable m_htCrlMonitors = new Hashtable();
	
	/** The Log Manager Class Object. */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_CrlServiceManager.class);
	
	/**
	 * This method initialises and starts the CRL list monitor for configured CAs.
	 *
	 * @return true if the CRL service started successfully
	 */
	public boolean start() {
		ASC_CrlServiceDAO obj_crlServiceDAO = null;
		m_objLogManager.logInfo("Starting CRL monitor");
		// Reset at entry so a caller polling isStartProcessed() sees the start as still in
		// progress until one of the outcome branches below sets it true.
		m_bStartProcessed = false;
		try {
			
			//check CRL manager module license
			if (ASC_LicensingManager.isModuleExpired("CRLMANAGER_SERVICE")) {
				String str_licenseMessage = "Failed to start CRL monitor. License has expired";
				m_objLogManager.logInfo(str_licenseMessage);
				// An expired licence still counts as a processed start. The running flag is left
				// untouched.
				m_bStartProcessed = true;
				return false;
			}
			
			
			//get list of enabled CAs
			obj_crlServiceDAO = new ASC_CrlServiceDAO();
			obj_crlServiceDAO.setLogManager(m_objLogManager);
			List list_crlMonitorNames = obj_crlServiceDAO.getCrlMonitorIds();
			// A null list and an empty list are both treated as "disabled for all CAs".
			if(null != list_crlMonitorNames && list_crlMonitorNames.size() > 0) {
				m_objLogManager.logInfo("CRL monitor initialised for configured CAs");
				
				//start monitoring each CA
				Iterator obj_caFriendlyNames = list_crlMonitorNames.iterator();
				String str_friendlyName = null;
				int i_startedCount = 0;
				while (obj_caFriendlyNames.hasNext()) {
					try {
						str_friendlyName = (String)obj_caFriendlyNames.next();
						ASC_CrlMonitor obj_crlMonitor = new ASC_CrlMonitor(str_friendlyName);
						// Registered before start() so isServiceRunning(String) and stop() can
						// find it. If start() throws, the entry stays in the table.
						addOrRemoveCrlMonitor(str_friendlyName, obj_crlMonitor, true);
						m_objLogManager.logInfo("[" + str_friendlyName + "] Starting CRL monitoring");
						obj_crlMonitor.start();
						i_startedCount++;
						// Staggers monitor starts by 100 ms each, so startup takes at least N x
						// 100 ms. For example, 20 CAs take 2 s.
						Thread.sleep(100);
					} catch (Exception ex1) {
						// These values last only until the loop ends. The lines after the loop set
						// both flags true when at least one monitor started. One CA's failure is
						// logged and the loop moves on to the next CA.
						m_bIsCrlServiceRunning = false;
						m_bStartProcessed = false;
						m_objLogManager.logException("[" + str_friendlyName + "] Failed to start CRL monitoring", ex1);
					}		
				}
				
				if (i_startedCount > 0) {
					m_bIsCrlServiceRunning = true;
					m_bStartProcessed = true;
					String str_Message = "CRL monitor started at : " + ASC_CommonUtil.composeDateYYYYMMDD(new Date());
					
					//insert crl monitor started event
					obj_crlServiceDAO.logEvents("CRL_MONITOR_SERVICE", "CRL_MANAGER", "STARTED", str_Message, null);
					m_objLogManager.logInfo(str_Message);	
				}
				else {
					m_objLogManager.logInfo("Failed to start CRL monitoring for all configured CAs");
					m_bIsCrlServiceRunning = false;
					m_bStartProcessed = true;
				}
			}
			else {
				m_objLogManager.logInfo("CRL monitoring disabled for all CAs");
				m_bIsCrlServiceRunning = false;
				m_bStartProcessed = true;
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to start CRL monitor", ex);
			// The running flag is not reset at entry or here, so the return value keeps whatever
			// it held before this call.
			m_bStartProcessed = true;
		}
		finally {
			if (obj_crlServiceDAO != null) {
				obj_crlServiceDAO.closeSession();
			}
		}
		return m_bIsCrlServiceRunning;
	}
	
	/**
	 * This method starts the CRL list monitor for provided CA.
	 *
	 * @return true if monitor starts successfully
	 */
	public boolean start(String a_strCaFriendlyName) {
		ASC_CrlServiceDAO obj_crlServiceDAO = null;
		try {
			
			//check CRL manager module license
			if (ASC_LicensingManager.isModuleExpired("CRLMANAGER_SERVICE")) {
				String str_licenseMessage = "[" + a_strCaFriendlyName + "] Failed to start CRL monitoring. License has expired";
				m_objLogManager.logInfo(str_licenseMessage);
				return false;
			}
			
			//get DAO object
			obj_crlServiceDAO = new ASC_CrlServiceDAO();
			obj_crlServiceDAO.setLogManager(m_objLogManager);
			
			//start monitor if not already running
			if(!isServiceRunning(a_strCaFriendlyName)) {
				//get configurations for CA
				TrustedAuthority obj_trustedAuthority = obj_crlServiceDAO.getCrlMonitorById(a_strCaFriendlyName);
				if(null != obj_trustedAuthority) {
					// The trimmed id is only logged. The monitor is keyed by a_strCaFriendlyName
					// exactly as passed in.
					String str_caFName = obj_trustedAuthority.getId().trim();
					m_objLogManager.logDebug("CA Friendly Name in trusted list : " + str_caFName);
					
					//start monitoring CA
					ASC_CrlMonitor obj_crlMonitor = new ASC_CrlMonitor(a_strCaFriendlyName);
					m_htCrlMonitors.put(a_strCaFriendlyName, obj_crlMonitor);
					m_objLogManager.logDebug("[" + a_strCaFriendlyName + "] Starting CRL monitoring");
					obj_crlMonitor.start();
					
					//set polling state
					setCrlMonitorState(a_strCaFriendlyName, "RUNNING", "RUNNING");
				}
				else {
					m_objLogManager.logInfo("[" + a_strCaFriendlyName + "] CRL monitoring disabled");
					return false;
				}
			}
			else {
				m_objLogManager.logInfo("[" + a_strCaFriendlyName + "] CRL monitoring already running");
			}
			return true;
		} catch (Exception ex) {
			m_objLogManager.logException("[" + a_strCaFriendlyName + "] Failed to start CRL monitoring", ex);
			return false;
		}
		finally {
			if (null != obj_crlServiceDAO) {
				obj_crlServiceDAO.closeSession();
			}
		}
	}
	
	
	/**
	 * This method stops the CRL list monitor.
	 *
	 * @return true if monitor stops successfully
	 */
	public boolean stop() {
		//check if crl service running
		if(m_bIsCrlServiceRunning) {
			m_objLogManager.logInfo("Stopping CRL monitor");
			
			//stop monitoring all CAs
			Enumeration obj_crlMonitorNames = m_htCrlMonitors.keys();
			String str_caFriendlyName = null;
			while (obj_crlMonitorNames.hasMoreElements()) {
				try {
					str_caFriendlyName = obj_crlMonitorNames.nextElement().toString();
					ASC_CrlMonitor obj_crlMonitor = (ASC_CrlMonitor) m_htCrlMonitors.get(str_caFriendlyName);
					m_objLogManager.logInfo("[" + str_caFriendlyName + "] Stopping CRL monitoring");
					obj_crlMonitor.stop(false);
				} catch (Exception ex1) {
					boolean b_stopFlag = false;
					m_objLogManager.logException("[" + str_caFriendlyName + "] Failed to stop CRL monitoring", ex1);
				}
			}
			
			//clear hash table instances
			clearMemory();
			m_bIsCrlServiceRunning = false;
			
			// True even when a monitor failed to stop or the STOPPED event could not be written.
			boolean b_stopFlag = true;
			ASC_CrlServiceDAO obj_crlServiceDAO = null;
			try {
				//insert crl monitor stopped event
				obj_crlServiceDAO = new ASC_CrlServiceDAO();
				obj_crlServiceDAO.setLogManager(m_objLogManager);
				String str_Message = "CRL monitor stopped at : " + ASC_CommonUtil.composeDateYYYYMMDD(new Date());
				obj_crlServiceDAO.logEvents("CRL_MONITOR_SERVICE", "CRL_MANAGER", "STOPPED", str_Message, null);
				m_objLogManager.logInfo(str_Message);
				// Closed here and in the catch block instead of in a finally.
				obj_crlServiceDAO.closeSession();
			} catch (Exception ex) {
				if( obj_crlServiceDAO != null) {
					obj_crlServiceDAO.closeSession();
				}
				m_objLogManager.logException("Failed to stop CRL monitor", ex);
			}
			return b_stopFlag;
		}
		else {
			boolean b_stopFlag = true;
			m_bIsCrlServiceRunning = false;
			m_objLogManager.logInfo("CRL monitor already stopped");
			return b_stopFlag;
		}
	}

	/**
	 * This method stops the CRL list monitor for provided CA
	 *
	 * @return true if monitor stops successfully
	 */
	public boolean stop(String a_strCaFriendlyName) {
		try {
			//stop monitor if running
			if(isServiceRunning(a_strCaFriendlyName)) {
				ASC_CrlMonitor obj_crlMonitor = (ASC_CrlMonitor) m_htCrlMonitors.get(a_strCaFriendlyName);
				m_objLogManager.logDebug("[" + a_strCaFriendlyName + "] Stopping CRL monitoring");
				obj_crlMonitor.stop(false);
				
				//set polling state
				String str_currentState = "[" + a_strCaFriendlyName + "] CRL monitoring stopped";
				// The state entry is kept as STOPPED while the monitor itself is removed from
				// m_htCrlMonitors.
				setCrlMonitorState(a_strCaFriendlyName, "STOPPED", "STOPPED");
				clearMemory(a_strCaFriendlyName);
				m_objLogManager.logInfo(str_currentState);
				return true;
			}
			else
			{
				// A monitor that is registered but no longer running stays in the table.
				m_objLogManager.logInfo("[" + a_strCaFriendlyName + "] CRL monitoring already stopped");
				return true;
			}
		} catch (Exception ex) {
			m_objLogManager.logException("[" + a_strCaFriendlyName + "] Failed to stop CRL monitoring", ex);
			return false;
		}
	}
	
	/**
	 * This method returns the status of the CRL Service.
	 *
	 * @return true if CRL Service is running
	 */
	public static boolean isServiceRunning() {
		return m_bIsCrlServiceRunning;
	}
	
	
	/**
	 * This method checks if CRL monitor is running for a CA.
	 *
	 * @return true if CRL monitor is running
	 */
	public static boolean isServiceRunning (String a_strCaFriendlyName) {
		// A registered monitor that has stopped counts as not running. A null name throws
		// NullPointerException from Hashtable.
		if(m_htCrlMonitors.containsKey(a_strCaFriendlyName)) {
			ASC_CrlMonitor obj_crlMonitor = (ASC_CrlMonitor) m_htCrlMonitors.get(a_strCaFriendlyName);
			return obj_crlMonitor.isMonitorRunning();
		}
		else {
			return false;
		}
	}
	
	/**
	 * This method clears hash tables instances and resets the service running flag.
	 *
	 */
	public void clearMemory() {
		m_htCrlMonitors.clear();
		m_htCrlMonitorsCurrentState.clear();
		m_bIsCrlServiceRunning = false;
	}
	
	/**
	 * This method removes CRL monitor object instance from memory.
	 *
	 */
	public void clearMemory(String a_strFriendlyName) {
		// Hashtable rejects a null key, hence the guard. The state entry is kept.
		if(null != a_strFriendlyName) {
			m_htCrlMonitors.remove(a_strFriendlyName);
		}
	}

	/**
	 * This method set the state, status and start time of CRL monitor for CA.
	 *
	 * @param a_strCaFriendlyName CA friendly Name
	 * @param a_strCurrentState CRL monitor state
	 * @param a_strCaStatus CA status
	 */
	public static void setCrlMonitorState(String a_strCaFriendlyName, String a_strCurrentState, String a_strCaStatus) {
		// For an existing entry, a_strCaStatus is ignored. CaStatus follows a_strCurrentState, and
		// only for "STOPPED" or "RUNNING" (case-insensitive). startedSince is reset on every call.
		// A new entry gets a_strCaStatus as given and no stoppedAt. A null name throws
		// NullPointerException from Hashtable.
		if(m_htCrlMonitorsCurrentState.containsKey(a_strCaFriendlyName)) {
			ASC_CrlMonitorStateVO obj_crlMonitorState = (ASC_CrlMonitorStateVO) m_htCrlMonitorsCurrentState.get(a_strCaFriendlyName);
			obj_crlMonitorState.setPollingState(a_strCurrentState);
			obj_crlMonitorState.setStartedSince(new Date());
			if(null != a_strCurrentState && a_strCurrentState.equalsIgnoreCase("STOPPED")) {
				obj_crlMonitorState.setCaStatus("STOPPED");
				obj_crlMonitorState.setStoppedAt(new Date());
			}
			else if(null != a_strCurrentState && a_strCurrentState.equalsIgnoreCase("RUNNING")) {
				obj_crlMonitorState.setCaStatus("RUNNING");
				obj_crlMonitorState.setStartedAt(new Date());
			}
			
			
			// Stores the same object again, so the table is unchanged.
			m_htCrlMonitorsCurrentState.put(a_strCaFriendlyName, obj_crlMonitorState);
		}
		else {
			ASC_CrlMonitorStateVO obj_crlMonitorState = new ASC_CrlMonitorStateVO();
			obj_crlMonitorState.setStartedAt(new Date());
			obj_crlMonitorState.setStartedSince(new Date());
			obj_crlMonitorState.setPollingState(a_strCurrentState);
			obj_crlMonitorState.setCaStatus(a_strCaStatus);
			m_htCrlMonitorsCurrentState.put(a_strCaFriendlyName, obj_crlMonitorState);
		}
		
	}

	
	/**
	 * This method adds or remove CRL monitor object instance in hash table.
	 *
	 * @param a_strCaFriendlyNameAsKey CA friendly Name
	 * @param a_objCrlMonitorAsValue CRL monitor instance
	 * @param a_bAddFlag Add/Remove Flag
	 */
	public static void addOrRemoveCrlMonitor(String a_strCaFriendlyNameAsKey, ASC_CrlMonitor a_objCrlMonitorAsValue, boolean a_bAddFlag) {
		if(a_bAddFlag) {
			// Replaces any monitor already held under this name without stopping it.
			m_htCrlMonitors.put(a_strCaFriendlyNameAsKey, a_objCrlMonitorAsValue);
		}
		else {
			m_htCrlMonitors.remove(a_strCaFriendlyNameAsKey);
		}
		
	}
	
	/**
	 * This method gives the state and status of each configured CA.
	 *
	 * @return Hashtable contains CRL monitor states
	 */
	public static Hashtable getCrlMonitorState() {
		// Returns the live table itself, so changes made by callers affect the service state.
		return m_htCrlMonitorsCurrentState;
	}
	
	/**
	 * This method gives the number of configured CAs in hash table.
	 *
	 * @return number of configured CAs
	 */
	public int getCrlMonitorCount() {
		// Counts registered monitors, including ones that have stopped.
		return m_htCrlMonitors.size();
	}
	
	/**
	 * This method gives the friendly names of CAs whose CRL monitors are held in the hash table.
	 *
	 * @return Enumeration of CA friendly names
	 */
	public Enumeration getCrlMonitorNames() {
		return	m_htCrlMonitors.keys();
	}
	
	/**
	 * This method returns whether the start of the CRL Service has been processed.
	 *
	 * @return true if start has been processed
	 */
	public static boolean isStartProcessed() {
		return m_bStartProcessed;
	}

	/**
	 * This method sets the CRL Monitor Started flag.
	 *
	 * @param a_bSuccessFlag Success Flag
	 */
	public static void setStartProcessed(boolean a_bSuccessFlag) {
		m_bStartProcessed = a_bSuccessFlag;
	}
	
	/**
	 * This method sets the status of the CRL Service.
	 *
	 * @param a_bSuccessFlag service status
	 */
	public static void setServiceStatus(boolean a_bSuccessFlag) {
		m_bIsCrlServiceRunning = a_bSuccessFlag;
	}
	
}
