/*
 * Controls the verification service lifecycle behind the ASC_ServiceManager interface. start
 * checks the license and configuration gates, confirms that verification profiles and the response
 * signing certificate setting exist, starts the transaction log and then loads settings through
 * ASC_BootStrap. The running flag is static and so shared by every instance, while start and stop
 * times belong to each instance. stop and restart reuse the same enable check, and getStats
 * derives a status string from the flag, license expiry and the ENABLE_SERVICE property.
 */
package com.dalvovia.adss.service.verification.bootstrap;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.verification.dao.ASC_VerificationDAO;
import com.dalvovia.adss.service.verification.log.ASC_VerificationTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

public class ASC_ServiceManagerImpl implements ASC_ServiceManager 
{
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Shared by all instances and readable from other classes; start sets it true only after every
	 * load succeeds, so a failure partway through leaves it false.
	 */
	public static boolean m_bSerivceStatus = false;
	private Date m_dtStart;
	private Date m_dtStop;
	
	/**
	 * Returns the current state of verification service
	 * 
	 * @return boolean
	 */
	public boolean isRunning()
	{
		return m_bSerivceStatus;
	}
	
	/**
	 * Starts the verification service
	 * 
	 * @return boolean
	 */
	public boolean start() 
	{
		ASC_VerificationDAO obj_verificationDAO = null;
		boolean b_logStarted = false;
		try 
		{
			// An already running service returns true without repeating the license check.
			if (m_bSerivceStatus == true) 
			{
				m_objLogger.logInfo("Verification service already running");
				return true;
			}
			// Enabled means both licensed for VERIFICATION_SERVICE and ENABLE_SERVICE equal to
			// TRUE, ignoring case.
			boolean b_serviceEnabled = isServiceEnabled();
			if (b_serviceEnabled == false) 
			{
				m_objLogger.logInfo("Verification service disabled ");
				return false;
			}
			obj_verificationDAO = new ASC_VerificationDAO();
			// If either prerequisite is missing, the method returns before the transaction log
			// starts, so there is nothing to undo.
			if (obj_verificationDAO.checkVerificationProfileExist() == false|| obj_verificationDAO.checkVerificationSettingByIdExist("RESPONSE_SIGNING_CERT") == false) 
			{
				m_objLogger.logInfo("Failed to start verification service, either verification profiles/verification response signing certificate does not exist");
				return false;
			}
			ASC_VerificationTransactionLogManager.start(m_objLogger);
			// Set right after the log starts so the catch block knows whether to stop it again
			// when a later load throws.
			b_logStarted = true;
			// The flag and start time are set only after the last of these loads, so an exception
			// in any of them leaves the service reported as not running.
			ASC_BootStrap.loadVerificationServiceSettings();
			ASC_BootStrap.loadVerificationProfiles();
			ASC_BootStrap.loadCertificateQualityLevels();
			ASC_BootStrap.loadHashQualityRatings();
			ASC_BootStrap.loadKeyQualityRatings();
			ASC_BootStrap.loadGlobalSettings();
			m_dtStart = new Date();
			m_bSerivceStatus = true;
			m_objLogger.logInfo("Verification service started");
			return true;
		}
		catch (Exception ex) 
		{
			m_objLogger.logInfo("Failed to start verification service");
			m_objLogger.logException(ex.getMessage(), ex);
			if (b_logStarted == true)
			{
				ASC_VerificationTransactionLogManager.stop(m_objLogger);
			}
			return false;
		}
		finally 
		{
			// Runs on every path once the DAO exists, including the early return for missing
			// prerequisites and the exception path.
			if (obj_verificationDAO != null)
			{
				obj_verificationDAO.closeSession();
			}
		}
	}
	
	/**
	 * Stop the verification service
	 * 
	 * @return boolean
	 */
	public boolean stop() 
	{
		if (m_bSerivceStatus == false) 
		{
			m_objLogger.logInfo("Verification service already stopped");
			return true;
		}
		// When the service is no longer enabled, stop returns false and leaves the flag true and
		// the transaction log running.
		boolean b_serviceEnabled = isServiceEnabled();
		if (b_serviceEnabled == false) 
		{
			m_objLogger.logInfo("Verification service disabled ");
			return false;
		}
		m_objLogger.logInfo("Stopping verification service......");
		ASC_VerificationTransactionLogManager.stop(m_objLogger);
		m_dtStop = new Date();
		m_bSerivceStatus = false;
		m_objLogger.logInfo("Verification service stopped");
		return true;
	}
	
	/**
	 * Restart the verification service
	 * 
	 * @return boolean
	 */
	public boolean restart() 
	{
		m_objLogger.logInfo("Restarting verification service......");
		// stop also returns true when the service was already stopped, so restarting a stopped
		// service simply starts it.
		boolean b_stoped = stop();
		if (b_stoped == true) 
		{
			boolean b_started = start();
			if (b_started == true) 
			{
				m_objLogger.logInfo("Verification service " + "restarted");
				return true;
			}
			else
			{
				m_objLogger.logInfo("Failed to restart verification service");
				return false;
			}
		}
		else 
		{
			m_objLogger.logInfo("Failed to restart verification service");
			return false;
		}
	}
	
	/**
	 * Returns the stats for the verification service
	 * 
	 * @return ASC_ServiceStats
	 */
	public ASC_ServiceStats getStats() 
	{
		// Running maps to RUNNING or EXPIRED. Not running maps to NOT_LICENSED, EXPIRED, STOPPED
		// when the property is TRUE, or DISABLED otherwise. Any failure of the expiry check counts
		// as expired.
		String str_serviceStatus = "RUNNING";
		ASC_ServiceStats obj_serviceStats = new ASC_ServiceStats();
		// Times appear only once set, and a stop time survives a later start, so a restarted
		// service reports both.
		if (m_dtStart != null) 
		{
			obj_serviceStats.put("SERVICE_START_TIME", m_dtStart);
		}
		if (m_dtStop != null) 
		{
			obj_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
		}
		if (m_bSerivceStatus == true) 
		{
			boolean b_expired = false;
			try 
			{
				b_expired = ASC_LicensingManager.isModuleExpired("VERIFICATION_SERVICE");
			}
			catch (Exception ex) 
			{
				m_objLogger.logException(ex.getMessage(), ex);
				b_expired = true;
			}
			if (b_expired == true) 
			{
				m_objLogger.logInfo("Verification service license has expired");
				str_serviceStatus = "EXPIRED";
			}
			else 
			{
				str_serviceStatus = "RUNNING";
			}
		}
		else 
		{
			boolean b_enabled = ASC_LicensingManager.isModuleEnabled("VERIFICATION_SERVICE");
			if (b_enabled == true) 
			{
				m_objLogger.logInfo("Verification service enabled in license");
				boolean b_expired = false;
				try 
				{
					b_expired = ASC_LicensingManager.isModuleExpired("VERIFICATION_SERVICE");
				}
				catch (Exception ex) 
				{
					m_objLogger.logException(ex.getMessage(), ex);
					b_expired = true;
				}
				if (b_expired == true) 
				{
					m_objLogger.logInfo("Verification service license has expired");
					str_serviceStatus = "EXPIRED";
				}
				else 
				{
					String str_serviceInstalled = null;
					try 
					{
						str_serviceInstalled = ASC_Util.getResourceBundle("verification", null).getProperty("ENABLE_SERVICE");
						// Any exception while reading the property is caught below and yields
						// DISABLED.
						if (str_serviceInstalled.equalsIgnoreCase("TRUE")) 
						{
							str_serviceStatus = "STOPPED";
						}
						else 
						{
							str_serviceStatus = "DISABLED";
						}
					}
					catch (Exception ex) 
					{
						m_objLogger.logException("", ex);
						str_serviceStatus = "DISABLED";
					}
				}
			}
			else 
			{
				m_objLogger.logInfo("Verification service disabled in license");
				str_serviceStatus = "NOT_LICENSED";
			}
		}
		obj_serviceStats.put("SERVICE_STATUS", str_serviceStatus);
		return obj_serviceStats;
	} 
	
	/**
	 * Verifies if verification service is enabled
	 * 
	 * @return boolean
	 */
	private boolean isServiceEnabled() 
	{
		boolean b_serviceEnabled = false;
		// The property is read only when the license enables the module; an unlicensed module
		// returns false without touching configuration.
		b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("VERIFICATION_SERVICE");
		if (b_serviceEnabled == true) 
		{
			m_objLogger.logInfo("Verification service enabled in license");
			try 
			{
				String str_serviceInstalled = ASC_Util.getResourceBundle("verification", null).getProperty("ENABLE_SERVICE");
				// An exception while reading the property leaves the service disabled rather than
				// failing the caller.
				if (str_serviceInstalled.equalsIgnoreCase("TRUE")) 
				{
					m_objLogger.logInfo("Verification service enabled in system");
					b_serviceEnabled = true;
				}
				else 
				{
					m_objLogger.logInfo("Verification service disabled in system");
					b_serviceEnabled = false;
				}
			}
			catch (Exception ex) 
			{
				m_objLogger.logException("Verification service not enabled in system", ex);
				b_serviceEnabled = false;
			}
		}
		else 
		{
			m_objLogger.logInfo("Verification service disabled in license");
			b_serviceEnabled = false;
		}
		return b_serviceEnabled;
	}

	/**
	 * Set the verification service parameter
	 * 
	 * @param a_strServiceParameter
	 */
	@Override
	public void setServiceParameter(String a_strServiceParameter) 
	{
		
	}
}
