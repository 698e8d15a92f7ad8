/*
 * Receives callbacks from an archiving process for one module's log type, records them in the
 * database and then raises events and alerts. updateArchivingDateTime stores the archive date
 * through finishAutoArchiveForLogType with the CRL flag false. notifyCompletion increments the
 * archive counter and, except for the system logs module, checks the module's service settings to
 * decide whether to log an event and send an alert. Both callbacks are synchronized on the
 * instance, open and close their own DAO session, and log errors instead of throwing them.
 */
package com.dalvovia.adss.common.arc;

import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;
import java.util.Properties;

public class ASC_AutoArchivingNotifierImpl implements ASC_ArchivingNotifier
{
	private ASC_LogManager	m_objLogger =	null;
	/**
	 * Outcome of the most recent notifyCompletion call, false before any call; read through
	 * isArchivePerformed.
	 */
	private boolean 		m_archivePerformed;
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		m_objLogger = a_objLogger;
	}
	
	public synchronized void updateArchivingDateTime(String a_strModule, String a_strLogType,
			Date a_dtDate)
	{
		ASC_CommonDAO obj_commonDAO = null;
		
		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		
			if(obj_commonDAO.finishAutoArchiveForLogType(a_strModule, a_strLogType, a_dtDate, false))
			{
				m_objLogger.logInfo("Log archiving time for module '" + a_strModule + "' and type '" + a_strLogType + "' updated");
			}
			else
			{
				m_objLogger.logInfo("Failed to update log archiving time for module '" + a_strModule + "' and type '" + a_strLogType + "'");
			}
		}
		catch(Exception e)
		{
			// Errors end here as log entries, so the calling process gets no exception from the
			// DAO work.
			m_objLogger.logException(e.getMessage(), e);
		}
		finally
		{
			try
			{
				if(obj_commonDAO != null)
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}
	
	public synchronized void notifyCompletion(String a_strModule, String a_strLogType,
			boolean a_bCompletedSuccessfully, String a_strErrorMessage)
	{
		ASC_CommonDAO obj_commonDAO = null;
		// Recorded before any database work, so the status is kept even if the counter update or
		// the alerting fails.
		m_archivePerformed = a_bCompletedSuccessfully;
		
		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			if(obj_commonDAO.updateArchiveLogCounter(a_strModule, a_strLogType))
			{
				m_objLogger.logInfo("Log archive completion for module '" + a_strModule + "' and type '" + a_strLogType + "' notified");
			}
			else
			{
				m_objLogger.logInfo("Failed to notify log archive completion for module '" + a_strModule + "' and type '" + a_strLogType + "'");
			}
			
			// System log archiving still updates the counter but raises no event or alert.
			if(!a_strModule.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
			{
				Properties prop_serviceSettings = obj_commonDAO.getServiceSettings(a_strModule);
				
				boolean b_alertArchPerform = false;
				boolean b_alertArchError = false;
				
				// If either setting is absent, getProperty returns null and that setting counts
				// as false.
				if ("TRUE".equalsIgnoreCase(prop_serviceSettings.getProperty("ALERT_ARCHIVING_PERFORMED")))
				{
					b_alertArchPerform = true;
				}
				
				if ("TRUE".equalsIgnoreCase(prop_serviceSettings.getProperty("ALERT_ARCHIVING_ERROR")))
				{
					b_alertArchError = true;
				}
	
				// Success alerts and failure alerts have separate switches; if the matching switch
				// is off, nothing happens beyond the counter update.
				if (a_bCompletedSuccessfully && b_alertArchPerform)
				{
					ASC_EventLogger.logEvent("ARCHIVING_PERFORMED", a_strModule, "N/A", 
							"INFORMATION", "Log archiving completed for module '" + a_strModule + "' and type '" + a_strLogType + "'", new Date());
					
					ASC_AlertManager.generalArchivingAlert(new Date(), a_strModule,  a_strLogType,
							a_bCompletedSuccessfully, a_strErrorMessage);
				}
				else if(!a_bCompletedSuccessfully && b_alertArchError)
				{
					ASC_EventLogger.logEvent("ARCHIVING_FAILED", a_strModule, "N/A", 
							"ERROR", "Log archiving failed for module '" + a_strModule + "' and type '" + a_strLogType + "'", new Date());
					
					ASC_AlertManager.generalArchivingAlert(new Date(), a_strModule,  a_strLogType,
							a_bCompletedSuccessfully, a_strErrorMessage);
				}
			}
		}
		catch(Exception e)
		{
			m_objLogger.logException(e.getMessage(), e);
		}
		finally
		{
			try
			{
				if(obj_commonDAO != null)
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}

	public boolean isArchivePerformed()
	{
		return m_archivePerformed;
	}
}
