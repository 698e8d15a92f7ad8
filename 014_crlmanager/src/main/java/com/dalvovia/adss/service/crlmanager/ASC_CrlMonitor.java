package com.dalvovia.adss.service.crlmanager;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * This is controller class of CRL service, responsible for initializing and
 * launching CRL download and process threads
 * 
 */
public class ASC_CrlMonitor extends Thread {
	
	/**
	 * One monitor thread runs per CA, and this name is also the only key used in m_objToHardStop.
	 */
	private String m_strCaFriendlyName;
	private volatile boolean m_bStartState;
	private CrlMaster m_objCrlMaster;
	/**
	 * Holds at most one entry, the stage currently working for this CA; each put replaces the
	 * previous one, so stop() reaches only the latest stage.
	 */
	private Hashtable m_objToHardStop = new Hashtable();
	private Date m_dtNextFetch = new Date();
	private String m_strMessage;
	private ASC_CrlServiceDAO m_objCrlServiceDAO;
	private ASC_CrlDownloadManager m_objCrlDownloadManager;
	private String m_strCrlResource;
	private Properties m_propCrlMonitorAlert;
	private boolean m_bDeltaCRL = false;
	/**
	 * Set when a delta CRL failed, so the next cycle fetches the full CRL instead; cleared once a
	 * CRL is processed with status 1 or the multi-resource download succeeds.
	 */
	private boolean m_bDanglingDeltaCRL = false;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_CrlMonitor.class);

	public ASC_CrlMonitor(String a_strCaFriendlyName) {
		m_strCaFriendlyName = a_strCaFriendlyName;
		m_propCrlMonitorAlert = new Properties();
	}

	/**
	 * control loop of this class. One monitor runs per CA.
	 */
	public void run() {
		m_bStartState = true;
		boolean b_monitorFailure = false;
		
		String str_currentState = "[" + m_strCaFriendlyName + "] CRL monitoring started";
		m_objLogManager.logInfo(str_currentState);
		while (m_bStartState) {
			try {
				// Checked at the start of every cycle, so a license that expires while running
				// stops the monitor at its next cycle.
				if (ASC_LicensingManager.isModuleExpired("CRLMANAGER_SERVICE")) {
					String str_licenseMessage = "[" + m_strCaFriendlyName + "] Failed to start CRL monitoring. License has expired";
					
					m_objLogManager.logInfo(str_licenseMessage);
					ASC_CrlServiceManager.setCrlMonitorState(m_strCaFriendlyName, "STOPPED", "STOPPED");
					ASC_CrlServiceManager.addOrRemoveCrlMonitor(m_strCaFriendlyName, null, false);
					m_bStartState = false;
					continue;
				}
				// The master record is reloaded each cycle so that changes to the polling flag,
				// next fetch time, delta and download-all settings take effect.
				m_objCrlServiceDAO = new ASC_CrlServiceDAO();
				m_objCrlServiceDAO.setLogManager(m_objLogManager);
				m_objCrlMaster = m_objCrlServiceDAO.getCrlMaster(m_strCaFriendlyName);
				m_objCrlServiceDAO.closeSession();
				
				// check if CRL monitoring is enabled at this CA
				if ((null != m_objCrlMaster) && (!m_objCrlMaster.getPollingEnabled().equalsIgnoreCase("FALSE"))) {
					// until next fetch time reached
					m_dtNextFetch = m_objCrlMaster.getNextFetch();
					m_strMessage = "Next CRL fetch would be performed at : " + ASC_CommonUtil.composeDateYYYYMMDD(m_dtNextFetch);
					m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);

					// The waiting state shows whether the previous cycle ended in failure.
					if (b_monitorFailure) {
						ASC_CrlServiceManager.setCrlMonitorState(m_strCaFriendlyName, "WAITING_FAILURE", "RUNNING");
					} else {
						ASC_CrlServiceManager.setCrlMonitorState(m_strCaFriendlyName, "WAITING_NORMAL", "RUNNING");
					}

					// waitForPolling re-reads the database on every call, so with 3 second sleeps
					// a disabled CA is noticed within about 3 seconds. stop() interrupts this
					// sleep.
					while (m_bStartState && waitForPolling()) {
						sleep(3000);
					}
					
					// means service has been stopped while this thread was in sleeping state
					if (!m_bStartState) {
						continue;
					}
					ASC_CrlServiceManager.setCrlMonitorState(m_strCaFriendlyName, "DOWNLOADING", "RUNNING");
					// populate alert properties
					String str_pollingDate = ASC_CommonUtil.composeDateYYYYMMDD(new Date());
					String str_currentTime = "" +System.currentTimeMillis();
					
					// Cleared so that keys from the previous cycle, such as CRL_SIZE, CRL_ADDRESS
					// or CRL_NUMBER, do not leak into this cycle's alerts.
					if (m_propCrlMonitorAlert.size() > 0) {
						m_propCrlMonitorAlert.clear();
					}
					
					// A host name lookup failure is caught by the generic handler below, which
					// abandons this cycle after the state was already set to DOWNLOADING.
					m_propCrlMonitorAlert.setProperty("MACHINE_NAME", InetAddress.getLocalHost().getHostName());
					m_propCrlMonitorAlert.setProperty("CA_FRIENDLY_NAME", m_strCaFriendlyName);
					m_propCrlMonitorAlert.setProperty("DATE", str_pollingDate);
					m_propCrlMonitorAlert.setProperty("CRL_PROCESSING_TIME", str_currentTime);
					m_bDeltaCRL = m_objCrlMaster.getUseDeltaCrl().equalsIgnoreCase("TRUE");
					// do not fetch delta-crl in case of failure in previous attempt
					if (m_bDanglingDeltaCRL) {
						m_bDeltaCRL = false;
					}

					List lst_crlAddresses = null;

					m_objCrlServiceDAO = new ASC_CrlServiceDAO();
					m_objCrlServiceDAO.setLogManager(m_objLogManager);
					
					if (m_bDeltaCRL) {
						lst_crlAddresses = m_objCrlServiceDAO.getDeltaCrlAddressPerCA(m_strCaFriendlyName);
						
						// an empty delta CRL address list falls back to the full CRL addresses
						if ((lst_crlAddresses != null) && (lst_crlAddresses.size() < 1)) {
							lst_crlAddresses = null;
						}
					}

					// Reached when delta is off, when the delta address list is null, or when it
					// is empty; the flag is reset so the download is treated as a full CRL.
					if (null == lst_crlAddresses) {
						m_bDeltaCRL = false;
						lst_crlAddresses = m_objCrlServiceDAO.getCrlAddressPerCA(m_strCaFriendlyName);
					}
					
					m_objCrlServiceDAO.closeSession();
					
					byte[] byte_freshCRL = null;
					String str_downloadAll = m_objCrlMaster.getDownloadAll();
					
					// Anything other than ALL uses a single download manager and verifies here;
					// ALL uses the multi-resource manager, which returns an already verified CRL.
					if (!str_downloadAll.equalsIgnoreCase("ALL")) {
						m_objCrlDownloadManager = new ASC_CrlDownloadManager(m_strCaFriendlyName);
						m_objCrlDownloadManager.setTimeOut(m_objCrlMaster.getTimeout());
						m_objCrlDownloadManager.setCrlResources(lst_crlAddresses);
						m_objCrlDownloadManager.setDelatCrlFlag(m_bDeltaCRL);
						// Registered before download() so stop() can abort the download while it
						// is in progress.
						m_objToHardStop.put(m_strCaFriendlyName, m_objCrlDownloadManager);
						m_objCrlDownloadManager.download();
						byte_freshCRL = null;
						byte_freshCRL = m_objCrlDownloadManager.getCrl();
						m_strCrlResource = m_objCrlDownloadManager.getCrlResource();
						m_propCrlMonitorAlert.setProperty("CRL_ADDRESS", m_strCrlResource);
						
						// clear CRL download manager
						m_objCrlDownloadManager = null;

						// Reached when stop() ran during the download; the downloaded data is
						// discarded and the loop ends.
						if (!m_bStartState) {
							continue;
						}

						if (null != byte_freshCRL) {
							double d_kiloBytes = ASC_CommonUtil.convertBytesToKB(byte_freshCRL.length, 2);
							m_propCrlMonitorAlert.setProperty("CRL_SIZE", "" + d_kiloBytes);
							
							// CRL downloaded successfully, go ahead and process it
							b_monitorFailure = false;
							verifyAndUpdateCRL(byte_freshCRL);
						} else {
							// something is not right in Download manager or CRL didn't fetch
							b_monitorFailure = true;
							m_strMessage = "Failed to download CRL from any of the configured CRL resource address";
							m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);

							m_objCrlServiceDAO = new ASC_CrlServiceDAO();
							m_objCrlServiceDAO.setLogManager(m_objLogManager);
							
							// log CRL download events entry
							m_objCrlServiceDAO.logEvents("CRL_DOWNLOAD", 
									"CRL_MANAGER", "FAILURE", 
									m_strMessage, m_strCaFriendlyName);
							
							// update timestamps for next fetch
							m_objCrlServiceDAO.updateCrlMaster(m_objCrlMaster, null, 3, "CRL_SERVICE");
				
							m_objCrlServiceDAO.closeSession();
							m_strMessage = m_strMessage+ ". Check network connection with configured CRL resource addresses and ensure CRL is available at defined addresses";
							ASC_CrlUtil.updateAlertProp(m_strMessage, m_propCrlMonitorAlert);
							m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] Sending CRL download failure alert");
							ASC_AlertManager.sendCrlManagerAlert("CRL Monitor",
									m_propCrlMonitorAlert, "ALERT_CRL_FETCH_FAILED");
						}
					} else {
						ASC_MultiCrlResourceManager obj_multiCrlResourceManager = new ASC_MultiCrlResourceManager(m_strCaFriendlyName);
						obj_multiCrlResourceManager.setTimeOut(m_objCrlMaster.getTimeout());
						obj_multiCrlResourceManager.setCrlResources(lst_crlAddresses);
						obj_multiCrlResourceManager.setDelatCrlFlag(m_bDeltaCRL);
						m_objToHardStop.put(m_strCaFriendlyName, obj_multiCrlResourceManager);
						m_strMessage = "Failed to download CRL from one or more of the configured CRL resource addresses";
						byte_freshCRL = obj_multiCrlResourceManager.download();

						if (null != byte_freshCRL) {
							b_monitorFailure = false;
							m_bDanglingDeltaCRL = false;
							ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO = obj_multiCrlResourceManager.getVerifyStatus();
							m_propCrlMonitorAlert.setProperty("CRL_ADDRESS", obj_crlUpdateStatusVO.getCrlResource());
							double d_kiloBytes = ASC_CommonUtil.convertBytesToKB(byte_freshCRL.length, 2);
							m_propCrlMonitorAlert.setProperty("CRL_SIZE", "" + d_kiloBytes);

							updateCRL(byte_freshCRL, m_bDeltaCRL, obj_crlUpdateStatusVO);
						} else {
							// When no data is returned, the status decides the next waiting state:
							// 4 marks a delta failure and forces a full CRL next cycle, 3 is not
							// treated as a failure, 2 is. Any other type leaves b_monitorFailure
							// unchanged.
							ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO = obj_multiCrlResourceManager.getVerifyStatus();
							if (null != obj_crlUpdateStatusVO) {
								if (obj_crlUpdateStatusVO.getMessageType() == 4) {
									// Failure to download delta CRL
									b_monitorFailure = true;
									m_bDanglingDeltaCRL = true;
								} else if (obj_crlUpdateStatusVO.getMessageType() == 3) {
									b_monitorFailure = false;
								} else if (obj_crlUpdateStatusVO.getMessageType() == 2) {
									b_monitorFailure = true;
								}
							} else {
								// something is not right in Download manager or CRL didn't fetch
								b_monitorFailure = true;
								m_strMessage = "Failed to download CRL from any of the configured CRL resource address";
								m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
								m_objCrlServiceDAO = new ASC_CrlServiceDAO();
								m_objCrlServiceDAO.setLogManager(m_objLogManager);
		
								// log CRL download events entry
								m_objCrlServiceDAO.logEvents("CRL_DOWNLOAD",
										"CRL_MANAGER", "FAILURE",
										m_strMessage, m_strCaFriendlyName);
								
								// update timestamps for next fetch
								m_objCrlServiceDAO.updateCrlMaster(m_objCrlMaster, null, 3, "CRL_SERVICE");
								m_objCrlServiceDAO.closeSession();
								m_strMessage = m_strMessage+ ". Check network connection with configured CRL resource addresses and ensure CRL is available at defined addresses";
							}
						}

						// This alert is sent whenever any address failed, even if another address
						// supplied the CRL.
						if (null != obj_multiCrlResourceManager.getFailureStats() && obj_multiCrlResourceManager.getFailureStats().size() > 0) {
							ASC_CrlUtil.updateAlertProp(m_strMessage, m_propCrlMonitorAlert);
							m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] Sending CRL download failure alert");
							ASC_AlertManager.sendCrlManagerMultiAddressAlert("CRL Monitor",
									m_propCrlMonitorAlert, obj_multiCrlResourceManager.getFailureStats());
						}
					}

					// Per-cycle values are reset so the next cycle starts without a stale
					// resource.
					m_strCrlResource = null;
					byte_freshCRL = null;
				} else {
					// CA record not found or polling disabled:
					// stop CRL monitoring for this CA
					ASC_CrlServiceManager.setCrlMonitorState(m_strCaFriendlyName, "STOPPED", "STOPPED");
					ASC_CrlServiceManager.addOrRemoveCrlMonitor(m_strCaFriendlyName, null, false);
					m_bStartState = false;
					// set user defined message
					m_strMessage = "Failed to start CRL monitoring. CRL monitoring disabled for this CA";
					m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
				}
			} catch (InterruptedException a_ex) {
			} catch (Exception a_ex) {
				// clean CRL download resource attribute of this class
				m_strCrlResource = null;
				m_objLogManager.logException("", a_ex);
				try {
					sleep(3000);
				} catch (InterruptedException a_ie) {
				}
			}
		}
	}

	/**
	 * checks CRL_MASTER to find, if suitable for next fetch or not
	 * 
	 * @return true, if not suitable for next fetch false, if suitable for next
	 *         fetch
	 */
	public boolean waitForPolling() {
		CrlMaster obj_crlMaster = null;

		try {
			m_objCrlServiceDAO = new ASC_CrlServiceDAO();
			m_objCrlServiceDAO.setLogManager(m_objLogManager);
			obj_crlMaster = m_objCrlServiceDAO.getCrlMaster(m_strCaFriendlyName);
			m_objCrlServiceDAO.closeSession();
			if (null == obj_crlMaster || obj_crlMaster.getPollingEnabled().equalsIgnoreCase("FALSE")) {
				throw new Exception("Failed to load CRL master record");
			}
		} catch (Exception a_ex) {
			m_objLogManager.logException("Failed to load CRL master record", a_ex);
			m_objCrlServiceDAO.closeSession();
			obj_crlMaster = null;
			// CA record not found, failed to load or polling disabled:
			// stop CRL monitoring for this CA
			ASC_CrlServiceManager.setCrlMonitorState(m_strCaFriendlyName, "STOPPED", "STOPPED");
			ASC_CrlServiceManager.addOrRemoveCrlMonitor(m_strCaFriendlyName, null, false);
			m_strMessage = "Stopping CRL monitoring";
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
			// stop also, currently running Download manager, if it exists
			stop(false);
		}

		if (Calendar.getInstance().getTime().compareTo(m_dtNextFetch) < 0) {
			// it means, cannot perform fetching now. it's not nextfetch time
			// because next fetch time is in future
			m_strMessage = "Waiting for CRL next fecth time";
			return true;
		}

		// Returns false even when logging the start event fails, so a logging error never blocks
		// the fetch.
		try {
			m_objCrlServiceDAO = new ASC_CrlServiceDAO();
			m_objCrlServiceDAO.setLogManager(m_objLogManager);
			m_strMessage = "CRL next fetch time reached";
			m_objCrlServiceDAO.logEvents("CRL_DOWNLOAD", "CRL_MANAGER",
					"STARTED", m_strMessage, m_strCaFriendlyName);
			m_objCrlServiceDAO.closeSession();
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
			return false;
		} catch (Exception a_ex) {
			m_strMessage = "Failed to close database session";

			m_objLogManager.logException(m_strMessage, a_ex);
			m_objCrlServiceDAO.closeSession();
			return false;
		}
	}

	/**
	 * verify CRL data and update its database
	 * 
	 * @param a_byteCRL
	 *            CRL data to update into database
	 */
	private void verifyAndUpdateCRL(byte[] a_byteCRL) {
		
		ASC_CrlServiceManager.setCrlMonitorState(m_strCaFriendlyName, "VALIDATING_UPDATING", "RUNNING");

		ASC_CrlManager obj_crlManager = new ASC_CrlManager(m_strCaFriendlyName);
		obj_crlManager.setLogManager(m_objLogManager);

		// "CRL_SERVICE" is recorded as the source when no download address is known.
		if (null != m_strCrlResource) {
			obj_crlManager.setCrlResource(m_strCrlResource);
		} else {
			obj_crlManager.setCrlResource("CRL_SERVICE");
		}
		obj_crlManager.setCrlAlertDetails(m_propCrlMonitorAlert);
		
		// Registered so stop() can set the stop notifier while processing runs.
		m_objToHardStop.put(m_strCaFriendlyName, obj_crlManager);
		ASC_CrlUpdateStatusVO obj_updateStatusVO = obj_crlManager.processCRL(a_byteCRL, m_bDeltaCRL);
		obj_crlManager = null;

		if (obj_updateStatusVO.getMessageType() == 1) {
			m_bDanglingDeltaCRL = false;
			ASC_LicensingManager.incrementModuleEvaluationCount("CRLMANAGER_SERVICE");
			
		} else if (obj_updateStatusVO.getMessageType() == 4) {
			m_bDanglingDeltaCRL = true;
		}
	}

	/**
	 * update CRL data. in this method, CRL is already verified
	 * 
	 * @param a_byteCRL
	 *            CRL binary data
	 */
	private void updateCRL(byte[] a_byteCRL, boolean a_bDeltaCRL, ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO) {
		
		ASC_CrlServiceManager.setCrlMonitorState(m_strCaFriendlyName, "VALIDATING_UPDATING", "RUNNING");

		ASC_CrlManager obj_crlManager = new ASC_CrlManager(m_strCaFriendlyName);
		obj_crlManager.setLogManager(m_objLogManager);

		if (null != obj_crlUpdateStatusVO.getCrlResource()) {
			obj_crlManager.setCrlResource(obj_crlUpdateStatusVO.getCrlResource());
		} else {
			obj_crlManager.setCrlResource("CRL_SERVICE");
		}

		// A CRL without a number is reported as "N/A" in alerts.
		if (obj_crlUpdateStatusVO.getX509CRL().getCRLNo() != null) {
			m_propCrlMonitorAlert.setProperty("CRL_NUMBER", obj_crlUpdateStatusVO.getX509CRL().getCRLNo().toString());
		} else {
			m_propCrlMonitorAlert.setProperty("CRL_NUMBER", "N/A");
		}
		obj_crlManager.setCrlAlertDetails(m_propCrlMonitorAlert);
		m_objToHardStop.put(m_strCaFriendlyName, obj_crlManager);
		ASC_CrlUpdateStatusVO obj_crlUpdateStatusUpdateCrlVO = obj_crlManager.updateCRL(a_byteCRL, a_bDeltaCRL, obj_crlUpdateStatusVO);
		obj_crlManager = null;
		
		// Only status 1 counts toward the license evaluation; unlike verifyAndUpdateCRL, this
		// method never changes the dangling delta mark.
		if (obj_crlUpdateStatusUpdateCrlVO.getMessageType() == 1) {
			ASC_LicensingManager.incrementModuleEvaluationCount("CRLMANAGER_SERVICE");
		}
	}

	/**
	 * sends alert in case of any error
	 */
	public void sendErrorAlert() {
		try {
			m_objLogManager.logInfo("Sending CRL monitoring alert");
			ASC_CrlUtil.updateAlertProp(m_strMessage, m_propCrlMonitorAlert);
			ASC_AlertManager.sendCrlManagerAlert("CRL Monitor",
					m_propCrlMonitorAlert, "ALERT_INTERNAL_ERROR");
		} catch (Exception ex1) {
			m_objLogManager.logException("Failed to send CRL monitoring alert", ex1);
		}
	}

	/**
	 * stops this class, it disables the control loop of this class and stops
	 * Download manager (if it has already created)
	 */
	public void stop(boolean a_bStartState) {
		m_bStartState = a_bStartState;
		stopCrlManagers();
		interrupt();
	}

	/**
	 * Download managers are told to stop; a CRL manager only gets its stop notifier set. The map
	 * is dropped after the stop is issued.
	 */
	private void stopCrlManagers() {
		Object obj_hardStopObject = null;

		obj_hardStopObject = m_objToHardStop.get(m_strCaFriendlyName);

		if (null != obj_hardStopObject) {
			if (obj_hardStopObject instanceof ASC_CrlDownloadManager) {
				ASC_CrlDownloadManager obj_crlDownloadManager = (ASC_CrlDownloadManager) obj_hardStopObject;
				obj_crlDownloadManager.stopCrlDownloadManager();
			} else if (obj_hardStopObject instanceof ASC_MultiCrlResourceManager) {
				ASC_MultiCrlResourceManager obj_crlManager = (ASC_MultiCrlResourceManager) obj_hardStopObject;
				obj_crlManager.stopCrlDownloadManager();
			} else if (obj_hardStopObject instanceof ASC_CrlManager) {
				ASC_CrlManager obj_crlManager = (ASC_CrlManager) obj_hardStopObject;
				obj_crlManager.setStopNotifier(true);
			}
			m_objToHardStop.clear();
			m_objToHardStop = null;
		}
	}

	/**
	 * checks, if this class is running or not
	 * 
	 * @return true, if this class is running false, if this class is not running
	 */
	public boolean isMonitorRunning() {
		return m_bStartState;
	}
}
