package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.ocsp.log.ASC_OcspTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

/**
 * The ASC_ServiceManagerImpl class is the main entry point of
 * OCSP Service 
 */
public class ASC_ServiceManagerImpl implements ASC_ServiceManager 
{
	private Date m_dtStart = null;
	private Date m_dtStop = null;

	/**
	 * The running flag and the access settings are static and shared by all instances, while the
	 * cache manager and threads belong to each instance. No synchronisation guards them.
	 */
	private static boolean m_bIsRunning = false;
	private ASC_OcspCacheManager m_objCacheManager = null;
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	private ASC_VAStatusCachingThread m_objVAStatusCachingThread = null;
	private ASC_CscStatusCachingThread m_objCscStatusCachingThread = null;
	private static ASC_AccessControlVO m_objAccessControlVO = null;

	/**
	 * Gets the status of the service.
	 * This method returns true if this service is running, 
	 * and false if it is not
	 * @return the status of isRunning
	 */
	public boolean isRunning() 
	{
		return m_bIsRunning;
	}

	/**
	 * Starts the service.
	 * @return true if started successfully, or false if there is an error
	 */
	public boolean start() 
	{
		try
		{
			// Calling start again while the service is running is a no-op that still reports
			// success.
			if(m_bIsRunning)
			{
				m_objLogger.logInfo("OCSP service already running");
				return true;
			}

			m_objLogger.logDebug("Starting OCSP service");
			boolean b_serviceEnabled = isServiceEnabled();
			if(!b_serviceEnabled)
			{
				m_objLogger.logDebug("OCSP service not enabled");
				m_bIsRunning = false;
				return false;
			}
			else
			{
				m_objCacheManager = new ASC_OcspCacheManager();
				boolean b_loadFlag = m_objCacheManager.loadConfigurations();
				if(b_loadFlag)
				{
					// The caching threads start only after the configurations have loaded; if
					// loading fails, nothing is started.
					m_objVAStatusCachingThread = new ASC_VAStatusCachingThread();
					m_objVAStatusCachingThread.start();
					
					m_objCscStatusCachingThread = new ASC_CscStatusCachingThread();
					m_objCscStatusCachingThread.start();

					//Load the Access control settings
					ASC_CommonBo obj_commonBo = new ASC_CommonBo();
					obj_commonBo.setLogManager(m_objLogger);
					
					m_objAccessControlVO = obj_commonBo.getServiceAccessSettings("ADSS.Module.OCSP_SERVICE");
					// A null access control setting does not stop start-up; it is only logged.
					if(m_objAccessControlVO == null)
					{
						m_objLogger.logInfo("Access control not configured");
					}

					ASC_OcspTransactionLogManager.start(m_objLogger);
					
					m_dtStart = new Date();
					m_objLogger.logInfo("OCSP service started");
					// The flag is set last, so an exception at any earlier step leaves the service
					// reported as not running.
					m_bIsRunning = true;
				}
				else
				{
					m_bIsRunning = false;
					m_objLogger.logInfo("Failed to load configurations");
				}
			}
		}
		catch(Exception ex)
		{
			m_bIsRunning = false;
			if(m_objVAStatusCachingThread != null)
			{
				m_objVAStatusCachingThread.stopThread();
				m_objVAStatusCachingThread = null;
			}
			if(m_objCscStatusCachingThread != null)
			{
				m_objCscStatusCachingThread.stopThread();
				m_objCscStatusCachingThread = null;
			}
			m_objLogger.logException("Failed to start OCSP service", ex);
		}
		
		return m_bIsRunning;
	}

	/**
	 * Stops the service.
	 * @return true if stopped successfully, or false if there is an error
	 */
	public boolean stop() 
	{
		try
		{
			if(m_bIsRunning)
			{
				boolean b_stop = false;
				// With no cache manager, a new one is created and unloaded to bring the cache back
				// to its stopped state before shutdown continues.
				if(m_objCacheManager!= null)
				{
					b_stop = m_objCacheManager.unloadConfigurations();					 
				}
				else
				{
					// Setting to default state i.e. stopped
					m_objCacheManager = new ASC_OcspCacheManager();
					b_stop = m_objCacheManager.unloadConfigurations();		 
				}
					
				// If unloading fails, the log manager and threads are left running and the flag
				// stays true.
				if(b_stop)
				{
					ASC_OcspTransactionLogManager.stop(m_objLogger);
					
					//stop status caching threads
					if(m_objVAStatusCachingThread != null)
					{
						m_objVAStatusCachingThread.stopThread();
					}
					
					if(m_objCscStatusCachingThread != null)
					{
						m_objCscStatusCachingThread.stopThread();
					}

					
					m_dtStop = new Date();
					m_objLogger.logInfo("OCSP service stopped");
					m_bIsRunning = false;
					
					m_objAccessControlVO = null;
					return true;
				}
				else
				{
					m_objLogger.logInfo("Failed to stop OCSP service");
					return false;
				}
			}
			else
			{
				m_objLogger.logInfo("OCSP service already stopped");
				return true;
			}
		}
		catch(Exception e)
		{
			// After an exception the flag is cleared no matter how far the shutdown got.
			m_bIsRunning = false;
			m_objLogger.logException("Failed to stop OCSP service", e);
			return false;
		}
	} 
	
	/**
	 * Re-starts the service.
	 * @return true if re-started successfully, or false if there is an error
	 */
	public boolean restart()
	{
		boolean b_Status = false;
		
		// start is attempted only if stop succeeded, so a failed stop never leads to a second
		// start.
		b_Status = stop();
		
		if(b_Status)
		{
			b_Status = start();
			if(b_Status)
			{
				m_objLogger.logInfo("OCSP service restarted");
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Checks the OCSP service whether it is enabled or not
	 * @return true if enabled, or false if disabled
	 */
	private boolean isServiceEnabled()
	{
		boolean b_serviceEnabled = false;
		
		// Both the license and the ENABLE_SERVICE property must allow the service. Any exception
		// while reading the property, including a null value reaching equalsIgnoreCase, counts as
		// disabled.
		b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("OCSP_SERVICE");
		
		if(b_serviceEnabled)
		{
			//Check on the server instance
			m_objLogger.logDebug("OCSP service enabled in license");
			
			try
			{
				String str_serviceInstalled = ASC_Util.getResourceBundle("ocsp", null).getProperty("ENABLE_SERVICE");
				if(str_serviceInstalled.equalsIgnoreCase("TRUE"))
				{
					m_objLogger.logDebug("OCSP service enabled on this server instance");
					b_serviceEnabled = true;
				}
				else
				{
					m_objLogger.logInfo("OCSP service disabled on this server instance");
					b_serviceEnabled = false;
				}
			}
			catch (Exception ex)
			{
				m_objLogger.logException("Failed to check service status", ex);
				b_serviceEnabled = false;
			}					
		}
		else
		{		
			//Check on the license
			m_objLogger.logInfo("OCSP dervice disabled in license");			
		}

		return b_serviceEnabled;
	}

	/**
	 * Gets the status of OCSP service
	 * @return serviceStats
	 */	
	public ASC_ServiceStats getStats() 
	{
		// When running, the status is RUNNING or EXPIRED. When not running, it is NOT_LICENSED,
		// EXPIRED, STOPPED or DISABLED, checked in that order.
		String str_serviceStatus = "RUNNING";
		ASC_ServiceStats ht_serviceStats = new ASC_ServiceStats();
		
		if(m_dtStart != null)
		{
			ht_serviceStats.put("SERVICE_START_TIME", m_dtStart);
		}
		if(m_dtStop != null)
		{
			ht_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
		}
		
		if(m_bIsRunning)
		{
			// Expired defaults to true, so a failed expiry check is reported as EXPIRED rather
			// than RUNNING.
			boolean b_expired = true;
			try
			{
				b_expired = ASC_LicensingManager.isModuleExpired("OCSP_SERVICE");				
			}
			catch (Exception ex)
			{
				m_objLogger.logException("Failed to check license expiry", ex);
			}
			
			if(b_expired)
			{
				m_objLogger.logInfo("OCSP service license has expired");
				str_serviceStatus = "EXPIRED";
			}
			else
			{
				str_serviceStatus = "RUNNING";
			}
		}
		else
		{
			// This license call is outside any try block, so an exception from it escapes
			// getStats.
			boolean b_enabled = ASC_LicensingManager.isModuleEnabled("OCSP_SERVICE");
			if(b_enabled)
			{
				m_objLogger.logDebug("OCSP service enabled in license");
				
				boolean b_expired = true;
				try
				{
					b_expired = ASC_LicensingManager.isModuleExpired("OCSP_SERVICE");				
				}
				catch (Exception ex)
				{
					m_objLogger.logException("Failed to check license expiry", ex);
				}
				
				if(b_expired)
				{
					m_objLogger.logDebug("OCSP service license has expired");
					str_serviceStatus = "EXPIRED";
				}
				else
				{
					String str_serviceInstalled = null;
					try
					{
						str_serviceInstalled = ASC_Util.getResourceBundle("ocsp", null).getProperty("ENABLE_SERVICE");
						
						if(str_serviceInstalled.equalsIgnoreCase("TRUE"))
						{
							str_serviceStatus = "STOPPED";
						}
						else
						{
							m_objLogger.logInfo("OCSP service disabled on this server instance");
							str_serviceStatus = "DISABLED";
						}
					}
					catch (Exception ex)
					{
						m_objLogger.logException("Failed to check service status", ex);
						str_serviceStatus = "DISABLED";
					}					
				}
			}
			else
			{
				//Check on the license
				m_objLogger.logInfo("OCSP service disabled in license");
				
				str_serviceStatus = "NOT_LICENSED";
			}
		}

		ht_serviceStats.put("SERVICE_STATUS", str_serviceStatus);
		return ht_serviceStats;
	}

	/**
	 * Set the OCSP service parameter value from the DB.
	 * Note: This method is not used in the OCSP service
	 */
	public void setServiceParameter(String str_parameter) 
	{
		//Not required at the moment

	}

	/** 
	 * gets the access control settings of the OCSP service
	 * @return AccessSettingsVO
	 */
	public static ASC_AccessControlVO getOcspServiceAccessSettings()
	 {
		 // Returns null when the service is stopped, has never started, or has no access control
		 // configured.
		 return m_objAccessControlVO;
	 }
}
