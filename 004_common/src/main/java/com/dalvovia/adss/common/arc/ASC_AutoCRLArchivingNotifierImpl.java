/*
 * Receives callbacks from a CRL archiving process for one CA, records them in the database and
 * then raises events and alerts. updateArchivingDateTime stores the archive date through
 * finishAutoArchiveForLogType with the CRL flag true, keyed by CA id instead of module.
 * notifyCompletion reads the alert switches from the CRL manager service settings and, when the
 * switch matching success or failure is on, logs an event and sends an archiving alert under that
 * service's module name. Unlike the module notifier, it updates no archive counter; each call
 * opens and closes its own DAO session and only logs errors.
 */
package com.dalvovia.adss.common.arc;

import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;
import java.util.Properties;

public class ASC_AutoCRLArchivingNotifierImpl implements ASC_ArchivingNotifier
{
	private ASC_LogManager	m_objLogger =	null;
	/**
	 * Outcome of the most recent notifyCompletion call, false before any call.
	 */
	private boolean 		m_archivePerformed;
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		m_objLogger = a_objLogger;
	}
	
	public synchronized void updateArchivingDateTime(String a_strCAId, String a_strLogType,
			Date a_dtDate)
	{
		ASC_CommonDAO obj_commonDAO = null;
		
		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		
			if(obj_commonDAO.finishAutoArchiveForLogType(a_strCAId, a_strLogType, a_dtDate, true))
			{
				m_objLogger.logInfo("CRL archiving time for CA '" + a_strCAId + "' updated");
			}
			else
			{
				m_objLogger.logInfo("Failed to update CRL archiving time for CA : " + a_strCAId);
			}
		}
		catch(Exception e)
		{
			// Errors end here as log entries and are not passed back to the calling process.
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
	
	public synchronized void notifyCompletion(String a_strCAId, String a_strLogType,
			boolean a_bCompletedSuccessfully, String a_strErrorMessage)
	{
		ASC_CommonDAO obj_commonDAO = null;
		// Stored before the settings lookup, so the status is kept even if the lookup or the
		// alerting fails.
		m_archivePerformed = a_bCompletedSuccessfully;
		
		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// Alert switches come from the CRL manager service settings, not per CA. A missing
			// switch counts as false.
			Properties prop_serviceSettings = obj_commonDAO.getServiceSettings("ADSS.Module.CRLMANAGER_SERVICE");
	
			boolean b_alertArchPerform = false;
			boolean b_alertArchError = false;
			
			if ("TRUE".equalsIgnoreCase(prop_serviceSettings.getProperty("ALERT_ARCHIVING_PERFORMED")))
			{
				b_alertArchPerform = true;
			}
	
			if ("TRUE".equalsIgnoreCase(prop_serviceSettings.getProperty("ALERT_ARCHIVING_ERROR")))
			{
				b_alertArchError = true;
			}
	
			if (a_bCompletedSuccessfully && b_alertArchPerform)
			{
				// Events and alerts name the CRL manager service as their module; the CA id
				// appears only in the event text.
				ASC_EventLogger.logEvent("ARCHIVING_PERFORMED", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", 
						"INFORMATION", "CRL archiving completed for CA : " + a_strCAId, new Date());
				
				ASC_AlertManager.generalArchivingAlert(new Date(), "ADSS.Module.CRLMANAGER_SERVICE",  a_strLogType,
						a_bCompletedSuccessfully, a_strErrorMessage);
			}
			else if(!a_bCompletedSuccessfully && b_alertArchError)
			{
				ASC_EventLogger.logEvent("ARCHIVING_FAILED", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", 
						"ERROR", "CRL archiving failed for CA : " + a_strCAId, new Date());
				
				ASC_AlertManager.generalArchivingAlert(new Date(), "ADSS.Module.CRLMANAGER_SERVICE",  a_strLogType,
						a_bCompletedSuccessfully, a_strErrorMessage);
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
