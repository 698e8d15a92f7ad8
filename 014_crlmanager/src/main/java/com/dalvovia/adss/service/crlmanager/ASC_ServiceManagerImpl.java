/*
 * Runs the CRL monitor service's lifecycle and reports its status. It works in one of two modes,
 * chosen by whether setServiceParameter has set a friendly name. With no name, the whole service
 * is handled: start builds a CRL service manager and a high-availability thread, keeps both in
 * static fields shared by every instance, and polls a start-processed flag once a second until it
 * is set. Stop tears both down and records STOPPED for the host name held by
 * ASC_HighAvailabilityHosts. With a name, start and stop go to that one monitor through the static
 * manager, which the whole service must already have started. getStats combines run state, license
 * state and the crlmonitor ENABLE_SERVICE property into one status string.
 */
package com.dalvovia.adss.service.crlmanager;

import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlMonitorStateVO;
import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.crlmanager.ha.ASC_HighAvailabilityHosts;
import com.dalvovia.adss.service.crlmanager.ha.ASC_HighAvailabilityThread;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class ASC_ServiceManagerImpl implements ASC_ServiceManager
{
	/**
	 * Set only when a whole-service start or stop succeeds; getStats reports each one only if it
	 * is non-null.
	 */
	private Date m_dtStart;
	private Date m_dtStop; 
	/**
	 * Null selects whole-service mode; any other value makes start, stop and isRunning act on that
	 * single named monitor.
	 */
	private String m_strFriendlyName = null;

	/**
	 * Static, so an instance can stop what another instance started; a successful whole-service
	 * stop sets both back to null.
	 */
	private static ASC_CrlServiceManager m_objCrlServiceManager;
	private static ASC_HighAvailabilityThread m_objHighAvailabilityThread;
	
	
	public ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ServiceManagerImpl.class);

	public ASC_ServiceManagerImpl() throws Exception
	{
	}
	
	/**
	 * In whole-service mode a running HA thread alone counts as running, even when the CRL service
	 * manager is not.
	 */
	public boolean isRunning()
	{
		if (null == m_strFriendlyName)
		{
			if (ASC_CrlServiceManager.isServiceRunning())
			{
				return true;
			}
			else if (ASC_HighAvailabilityThread.isHaRunning())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return ASC_CrlServiceManager.isServiceRunning(m_strFriendlyName);
		}
	}

	public boolean start()
	{
		if (null == m_strFriendlyName)
		{
			try
			{
				// Cleared first so a flag left true by an earlier start cannot end the wait below
				// at once.
				ASC_CrlServiceManager.setStartProcessed(false);
				if (!ASC_CrlServiceManager.isServiceRunning())
				{
					if (isServiceEnabled())
					{
						// Returns without creating objects, so a second HA thread is never started
						// alongside one already running.
						if (ASC_HighAvailabilityThread.isHaRunning())
						{
							m_objLogManager.logInfo("High availability handler already running");
							return true;
						}
						
						m_objLogManager.logInfo("Starting high availability handler");
						m_objCrlServiceManager = new ASC_CrlServiceManager();
						m_objHighAvailabilityThread = new ASC_HighAvailabilityThread(m_objCrlServiceManager);
						m_objHighAvailabilityThread.start();
						
						// Exits only after other code sets the flag, checking every 1000 ms; an
						// interrupt lands in the catch and start returns false.
						while (!ASC_CrlServiceManager.isStartProcessed())
						{
							Thread.sleep(1000);
						}
						
						// Reset again so the next start must wait for a fresh signal.
						ASC_CrlServiceManager.setStartProcessed(false);
						
						// True if either the service manager or the HA thread reports running.
						boolean b_started = isRunning();
						m_objLogManager.logDebug("CRL monitor start status : " + b_started);
						if (b_started)
						{
							m_dtStart = new Date();
						}
						return b_started;
					}
					else
					{
						m_objLogManager.logInfo("CRL monitor failed to start. CRL monitor disabled on this server instance");
						return false;
					}
				}
				else
				{
					m_objLogManager.logInfo("CRL monitor already running");
					return true;
				}
				

			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to start CRL monitor", ex);
				return false;
			}
		}
		else
		{
			try
			{
				// A named monitor can start only inside a running whole service, because it is
				// started through the static manager.
				if (ASC_CrlServiceManager.isServiceRunning())
				{
					if (isServiceEnabled())
					{
						if (!ASC_CrlServiceManager.isServiceRunning(m_strFriendlyName))
						{
							return m_objCrlServiceManager.start(m_strFriendlyName);
						}
						else
						{
							m_objLogManager.logInfo("CRL monitor already running at : " + m_strFriendlyName);
							return true;
						}
					}
					else
					{
						m_objLogManager.logInfo("Failed to start CRL monitor at : " + m_strFriendlyName);
						return false;
					}
				}
				else
				{
					m_objLogManager.logInfo("Failed to start CRL monitor at : " + m_strFriendlyName);
					return false;
				}
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to start CRL monitor at : " + m_strFriendlyName, ex);
				return false;
			}
			
		}
	}

	public boolean stop()
	{
		if (null == m_strFriendlyName)
		{
			try
			{
				
				if (ASC_CrlServiceManager.isServiceRunning())
				{
					// The HA thread is stopped before the manager; the shared references are
					// cleared only if the manager stop succeeds, so after a failure they remain
					// for another stop call.
					m_objHighAvailabilityThread.stop(false);
					boolean b_stopped = m_objCrlServiceManager.stop();
					if(b_stopped)
					{
						m_dtStop = new Date();
						
						// Update host status to STOPPED
						ASC_HighAvailabilityHosts.UpdateHaHostsStatus(ASC_HighAvailabilityHosts.m_strCRLMonitorHostName, "STOPPED");
						
						m_objCrlServiceManager = null;
						m_objHighAvailabilityThread = null;
					}
					return b_stopped;
				}
				else
				{
					// Manager not running but HA thread is: stop the thread and record STOPPED;
					// with neither running, nothing happens and true is still returned.
					if (ASC_HighAvailabilityThread.isHaRunning())
					{
						m_objHighAvailabilityThread.stop(false);
						
						// Update host status to STOPPED
						ASC_HighAvailabilityHosts.UpdateHaHostsStatus(ASC_HighAvailabilityHosts.m_strCRLMonitorHostName, "STOPPED");
						
						m_dtStop = new Date();
						m_objCrlServiceManager = null;
						m_objHighAvailabilityThread = null;
					}
					else
					{
						m_objLogManager.logInfo("CRL monitor already stopped");
					}
					return true;
				}

			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to stop CRL monitor", ex);
				return false;
			}
		}
		else
		{
			try
			{
				// If the whole service is down, the named monitor is treated as already stopped
				// and true is returned.
				if (ASC_CrlServiceManager.isServiceRunning())
				{
					if (ASC_CrlServiceManager.isServiceRunning(m_strFriendlyName))
					{
						return m_objCrlServiceManager.stop(m_strFriendlyName);
					}
					else
					{
						m_objLogManager.logInfo("CRL monitor already stopped at : " + m_strFriendlyName);
						return true;
					}
				}
				else
				{
					m_objLogManager.logInfo("CRL monitor already stopped at : " + m_strFriendlyName);
					return true;
				}
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to stop CRL monitor at : " + m_strFriendlyName, ex);
				return false;
			}
		}
	}

	
	/**
	 * Start is tried only after stop returns true, with a 500 ms pause between them; an
	 * interrupted pause is logged and start still goes ahead.
	 */
	public boolean restart()
	{
		m_objLogManager.logInfo("Restarting CRL monitor");
		m_objLogManager.logDebug("Before stopping CRL monitor");
		boolean b_status = stop();
		m_objLogManager.logDebug("After stopping CRL monitor : " + b_status);
		if (b_status)
		{
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException ex)
			{
				m_objLogManager.logException("", ex);
			}
			
			m_objLogManager.logDebug("Before starting CRL monitor");
			b_status = start();
			m_objLogManager.logDebug("After starting  CRL monitor : " + b_status);
			if (b_status)
			{
				m_objLogManager.logInfo("CRL monitor restarted");
				return true;
			}
			else
			{
				m_objLogManager.logInfo("Failed to start CRL monitor");
				return false;
			}
		}
		else
		{
			m_objLogManager.logInfo("Failed to stop CRL monitor");
			return false;
		}
	}

	public void setServiceParameter(String a_strFriendlyName)
	{
		m_strFriendlyName = a_strFriendlyName;
	}

	/**
	 * SERVICE_STATUS ends as RUNNING, EXPIRED, STOPPED, DISABLED or NOT_LICENSED. b_expired starts
	 * true, so a license check that throws reports EXPIRED.
	 */
	public ASC_ServiceStats getStats()
	{
		boolean b_expired = true;
		String str_serviceStatus = "RUNNING";
		ASC_ServiceStats ht_serviceStats = new ASC_ServiceStats();
			
		if (m_dtStart != null)
		{
			ht_serviceStats.put("SERVICE_START_TIME", m_dtStart);
		}
		if (m_dtStop != null)
		{
			ht_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
		}
		
			
		if(ASC_CrlServiceManager.isServiceRunning())
		{
			
			try { 
				b_expired = ASC_LicensingManager.isModuleExpired("CRLMANAGER_SERVICE");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException( "Failed to check license expiry", ex);
			}
	
			if (b_expired)
			{							
				m_objLogManager.logInfo("CRL monitor license has expired");
				str_serviceStatus = "EXPIRED";
			}
			else
			{						
				str_serviceStatus = "RUNNING";
				
				// Entries are copied one by one into a new Hashtable; the state objects themselves
				// are shared, not copied.
				Hashtable obj_monitor = ASC_CrlServiceManager.getCrlMonitorState();		
				
				Hashtable obj_monitorStates = new Hashtable();
				Enumeration obj_keys = obj_monitor.keys();
				String str_keyId;
				ASC_CrlMonitorStateVO obj_crlMonitorState;
				
				while(obj_keys.hasMoreElements())
				{
					str_keyId = (String)obj_keys.nextElement();
					obj_crlMonitorState = (ASC_CrlMonitorStateVO) obj_monitor.get(str_keyId);
					obj_monitorStates.put(str_keyId, obj_crlMonitorState);
					
				}
				m_objLogManager.logDebug("CRL monitor stats count : " + obj_monitorStates.size());
				ht_serviceStats.put("CRL_MONITORING_STATS", obj_monitorStates);
				
				
			}
			
		}
		else if (ASC_HighAvailabilityThread.isHaRunning())
		{
			try { 
				b_expired = ASC_LicensingManager.isModuleExpired("CRLMANAGER_SERVICE");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException( "Failed to check license expiry", ex);
			}
			
			if (b_expired)
			{							
				m_objLogManager.logInfo("CRL monitor license has expired");
				str_serviceStatus = "EXPIRED";
			}
			else
			{						
				str_serviceStatus = "RUNNING";
			}
		}
		else 
		{
			// Neither part is running: a licensed, unexpired module reports STOPPED when
			// ENABLE_SERVICE is TRUE (any case), otherwise DISABLED.
			boolean b_enabled = ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE");
			if (b_enabled)
			{
				m_objLogManager.logInfo("CRL monitor enabled in license");
				try { 
					b_expired = ASC_LicensingManager.isModuleExpired("CRLMANAGER_SERVICE");
				}
				catch(Exception ex)
				{
					m_objLogManager.logException( "Failed to check license expiry", ex);
				}
				
				if (b_expired)
				{							
					m_objLogManager.logInfo("CRL monitor license has expired");
					str_serviceStatus = "EXPIRED";
				}
				else
				{		
					String str_serviceInstalled = null;
					try
					{
						str_serviceInstalled = ASC_Util.getResourceBundle("crlmonitor", null).getProperty("ENABLE_SERVICE");
						
						if (str_serviceInstalled.equalsIgnoreCase("TRUE"))
						{
							str_serviceStatus = "STOPPED";
						}
						else
						{
							str_serviceStatus = "DISABLED";
						}
						
					}
					catch(Exception ex)
					{
						// Any failure while reading or comparing the property reports DISABLED.
						m_objLogManager.logException( "", ex);
						str_serviceStatus = "DISABLED";
					}	
				}
			}
			else 
			{
				m_objLogManager.logInfo("CRL monitor disabled in license");
				str_serviceStatus = "NOT_LICENSED";
			}
		}
		ht_serviceStats.put("SERVICE_STATUS", str_serviceStatus);

		return ht_serviceStats;
	}
	
	/**
	 * True only when the license enables the module and ENABLE_SERVICE equals TRUE ignoring case;
	 * any exception while reading the property gives false.
	 */
	private boolean isServiceEnabled()
	{
		boolean b_serviceEnabled = false;
        String str_serviceInstalled = null;
        b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE");
        if (b_serviceEnabled)
        {
        	m_objLogManager.logDebug("CRL monitor enabled in license");
        	try
        	{
        		str_serviceInstalled = ASC_Util.getResourceBundle("crlmonitor", null).getProperty("ENABLE_SERVICE");
                if (str_serviceInstalled.equalsIgnoreCase("TRUE"))
                {
                	m_objLogManager.logDebug("CRL monitor enabled on this server instance");
                	b_serviceEnabled = true;
                }
                else
                {
                	m_objLogManager.logDebug("CRL monitor disabled on this server instance");
                	b_serviceEnabled = false;
                }
        	}
        	catch(Exception ex)
        	{
        		m_objLogManager.logException("Failed to check CRL monitor configurations", ex);
                b_serviceEnabled = false;
        	}	
        }
        else
        {
        	m_objLogManager.logDebug("CRL monitor disabled in license");
        }
		return b_serviceEnabled;
	}
}
