package com.dalvovia.adss.service.xkms.bootstrap;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.xkms.log.ASC_XkmsTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

/**
 * The Class ASC_ServiceManagerImpl.
 *
 */
public class ASC_ServiceManagerImpl implements ASC_ServiceManager {

	private Date m_dtStop;
	private Date m_dtStart;
	/**
	 * Static, so it is shared by every instance: isRunning reports the last start or stop made
	 * through any instance, while the start and stop times are per instance.
	 */
	private static boolean m_bStatus = false;
	
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	
	/**
	 * Instantiates a new aSC_ service manager impl.
	 */
	public ASC_ServiceManagerImpl() {
	}
	
	/* (non-Javadoc)
	 * @see com.dalvovia.adss.common.svc.ASC_ServiceManager#setServiceParameter(java.lang.String)
	 */
	public void setServiceParameter(String a_strParameter) {
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.common.svc.ASC_ServiceManager#isRunning()
	 */
	public boolean isRunning() {
		return m_bStatus;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.common.svc.ASC_ServiceManager#stop()
	 */
	public boolean stop() {
		// if it is already stopped
		if(m_bStatus == false){
			m_objLogger.logInfo("XKMS service already stopped");
			return true;	
		}
		
		// check if XKMS is enabled in LIC and also System configuration says that this XKMS has been installed and enabled
		boolean b_serviceEnabled = isServiceEnabled();
		
		// If the license or ENABLE_SERVICE no longer allows the service, stop returns false and
		// the service stays marked running, so restart fails too.
		if(!b_serviceEnabled)	{
			m_objLogger.logInfo("XKMS service disabled");
			return false;	
		}
		
		m_objLogger.logInfo("Stopping XKMS service......");
		
		// The flag is cleared before transaction logging stops, so isRunning already reports false
		// while shutdown is still in progress.
		m_bStatus = false;

		// stop transaction logging
		ASC_XkmsTransactionLogManager.stop(m_objLogger);

		// records stop time
		m_dtStop = new Date();
		
		m_objLogger.logInfo("XKMS service stopped");

		return true;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.common.svc.ASC_ServiceManager#start()
	 */
	public boolean start() {
		boolean b_logStarted = false;
		try{
			// if it is already running
			if(m_bStatus){
				m_objLogger.logInfo("XKMS service already running");
				return true;	
			}
			
			// bootstrap loading
			ASC_XkmsBootStrap obj_xkmsBootStrap = new ASC_XkmsBootStrap();
			
			// check if XKMS is enabled in LIC and also System configuration says that this XKMS has been installed and enabled
			boolean b_serviceEnabled = isServiceEnabled();
			
			// The bootstrap object is created before this check, but nothing is loaded unless the
			// service is enabled.
			if(!b_serviceEnabled)	{
				m_objLogger.logInfo("XKMS service disabled");
				return false;	
			}
			
			// The order of the loads matters: loadResponseSigningInfo reads RESPONSE_SIGNING_CERT
			// from the service settings, so loadServiceSetting must run first. loadXkmsProfiles
			// and loadResponseSigningInfo throw, and the other loads only log their errors.
			m_objLogger.logInfo("Starting XKMS service......");
			
			// transaction logging
			ASC_XkmsTransactionLogManager.start(m_objLogger);
			b_logStarted = true;
			
			//XKMS SERVICE YET TO BE STARTED SUCCESSFULLY
			obj_xkmsBootStrap.loadServiceSetting();
			// Try to bootstrap for fetching XKMS profiles
			ASC_XkmsBootStrap.loadXkmsProfiles();

			//load certificate quality profiles 
			obj_xkmsBootStrap.loadCertificateQualityProfiles();
			
			//load response signing info
			obj_xkmsBootStrap.loadResponseSigningInfo();
			
			//load global setting
			obj_xkmsBootStrap.loadGlobalSettings();
			
			
			// XKMS service started successfully
			m_bStatus = true;

			// records start time
			m_dtStart = new Date();

			m_objLogger.logInfo("XKMS service started");
		}
		catch (Exception ex){
			m_objLogger.logInfo("XKMS service not started.");
			if (b_logStarted)
				ASC_XkmsTransactionLogManager.stop(m_objLogger);
			// Only a message equal to this text, ignoring case, is logged without a stack trace.
			// Every other failure is logged with its exception.
			if (ex.getMessage() != null && ex.getMessage().equalsIgnoreCase("Response signing certificate is not configured"))
				m_objLogger.logInfo("Response signing certificate is not configured");
			else
				m_objLogger.logException(ex.getMessage(), ex);
			
			return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.common.svc.ASC_ServiceManager#restart()
	 */
	public boolean restart() {
		boolean b_status = false;
		m_objLogger.logInfo("Restarting XKMS service......");
		
		b_status = stop();
		
		if(b_status) {
			try {
				// Pause of 3000 ms between stop and start. If the sleep is interrupted, that is
				// only logged and start still runs.
				Thread.sleep(3000);
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
			
			b_status = start();

			if(b_status) {
				m_objLogger.logInfo("XKMS service restarted");
				return true;
			} else {
				m_objLogger.logInfo("Failed to restart XKMS service");
				return false;
			}
		} else {
			m_objLogger.logInfo("Failed to restart XKMS service");
			return false;
		}
	}
	
	/**
	 * Gets the stats.
	 *
	 * @return the stats
	 */
	public ASC_ServiceStats getStats() {
		// The reported status is one of RUNNING, EXPIRED, STOPPED, DISABLED or NOT_LICENSED. Start
		// and stop times are added only once they have been recorded, so both may appear together.
		String str_serviceStatus = "RUNNING";
		ASC_ServiceStats obj_serviceStats = new ASC_ServiceStats();
		
		// put service uptime
		if(m_dtStart != null) {
			obj_serviceStats.put("SERVICE_START_TIME", m_dtStart);
		}
		
		// put service downtime
		if(m_dtStop != null) {
			obj_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
		}
				
		if(m_bStatus) {
			if(isServiceExpired()) {
				m_objLogger.logInfo("XKMS service license expired");
				str_serviceStatus = "EXPIRED";
			} else {
				str_serviceStatus = "RUNNING";	
			}
		} else {
			// check if XKMS is enabled in LIC, if it is enabled then check if it has not expired and also System configuration says that this XKMS has been installed and enabled
			boolean b_enabled = ASC_LicensingManager.isModuleEnabled("XKMS_SERVICE");
			
			if(b_enabled) {
				m_objLogger.logInfo("XKMS service enabled in license");
				
				if(isServiceExpired()) {
					m_objLogger.logInfo("XKMS service license has expired");
					str_serviceStatus = "EXPIRED";
				} else {
					// if its enabled then check if XKMS is also flagged to enable in system configuration
					String str_serviceInstalled = null;
					try {
						str_serviceInstalled = ASC_Util.getResourceBundle("xkms", null).getProperty("ENABLE_SERVICE");
						
						// Any exception while reading ENABLE_SERVICE ends in the catch block
						// below, which reports DISABLED.
						if(str_serviceInstalled.equalsIgnoreCase("TRUE")) {
							str_serviceStatus = "STOPPED";
						} else {
							str_serviceStatus = "DISABLED";
						}
						
					} catch (Exception ex) {
						m_objLogger.logException("", ex);
						str_serviceStatus = "DISABLED";
					}
				}
			} else {
				m_objLogger.logInfo("XKMS service disabled in license");
				str_serviceStatus = "NOT_LICENSED";
			}
		}
		
		obj_serviceStats.put("SERVICE_STATUS", str_serviceStatus);
		
		return obj_serviceStats;
	}
	
	/**
	 * A failure to ask the licensing manager counts as expired.
	 */
	private boolean isServiceExpired() {
		boolean b_expired = false;

		try {
			b_expired = ASC_LicensingManager.isModuleExpired("XKMS_SERVICE");
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			b_expired = true;
		}
		
		return b_expired;
	}
	
	/**
	 * The service is enabled only when the license enables XKMS_SERVICE and ENABLE_SERVICE in the
	 * xkms bundle equals TRUE, ignoring case. Any exception while reading the bundle counts as
	 * disabled.
	 */
	private boolean isServiceEnabled() {
		boolean b_serviceEnabled = false;
		
		b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("XKMS_SERVICE");
		
		if(b_serviceEnabled) {
			m_objLogger.logInfo("XKMS service enabled in license");
			String str_serviceInstalled = null;
			try {
				str_serviceInstalled = ASC_Util.getResourceBundle("xkms", null).getProperty("ENABLE_SERVICE");
				
				if(str_serviceInstalled.equalsIgnoreCase("TRUE")) {
					m_objLogger.logInfo("XKMS service enabled in system");
					b_serviceEnabled = true;
				}
				else {
					m_objLogger.logInfo("XKMS service disabled in system");
					b_serviceEnabled = false;
				}
			} catch (Exception ex) {
				m_objLogger.logException("XKMS service disabled in system", ex);
				b_serviceEnabled = false;
			}
			
		} else {
			m_objLogger.logInfo("XKMS service disabled in license");
			b_serviceEnabled = false;
		}
		
		return b_serviceEnabled;
	}
}
