/*
 * Picks which signing report view a console request goes to, based on the stored auto-archive
 * setting for signing-service transaction logs. The form built in the constructor is exposed
 * through getModel, and preload sets the form's archived date only when rows have been archived
 * and deleted. In that case preload returns "preload"; otherwise it usually returns
 * "reportsOnLiveData". The other two actions return fixed result names.
 */
package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ASC_SigningManageReportAction extends ASC_CommonAction
{	
	private final static ASC_LogManager m_objLogger = new ASC_LogManager(ASC_SigningManageReportAction.class);
	/**
	 * The form is created once per action instance and shared by getModel and preload, so a date
	 * set in preload is visible through the model.
	 */
	private ASC_SigningManageReportForm m_objSigningManageReportForm = null;
	
	public ASC_SigningManageReportAction()
	{
		m_objSigningManageReportForm = new ASC_SigningManageReportForm();
	}
	
	public ASC_SigningManageReportForm getModel() 
	{
		return m_objSigningManageReportForm;
	}
	
	public String preload() throws Exception
	{
		// A new DAO is made on each call, and its session is cleared and closed in the finally
		// block whatever the outcome.
		ASC_ConsoleDAO obj_consoleDAO  = new ASC_ConsoleDAO();
		try
		{
			String str_query = "from AutoArchiveLogSetting where " +
							   "module='ADSS.Module.SIGNING_SERVICE' " + 
							   "AND logType='TRANSACTION_LOGS'";
				
			List list_records = obj_consoleDAO.getRecordsForQuery(str_query);
			// Only the first matching setting is read. A null or empty result goes to live
			// reporting.
			if((list_records != null) && (list_records.size() > 0))
			{
				AutoArchiveLogSetting autoArchiveLogSettings = (AutoArchiveLogSetting)list_records.get(0);
			
				// A cutoff date is shown only when all three hold: archived id above 1, a last
				// archive date, and record deletion enabled.
				if((autoArchiveLogSettings.getLastArchivedId() > 1) && (autoArchiveLogSettings.getLastArchiveDate() != null) 
					&& (( autoArchiveLogSettings.getDeleteRecords()).equalsIgnoreCase("true")))
				{
					SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Calendar obj_calender = Calendar.getInstance();
					obj_calender.setTime(autoArchiveLogSettings.getLastArchiveDate());
					// Steps back by the record life in days. For example, a record life of 30
					// moves the last archive date 30 days earlier.
					obj_calender.add(Calendar.DATE, -autoArchiveLogSettings.getRecordLife());
					String str_lastArchiveDate = obj_dateFormat.format(obj_calender.getTime());
					m_objSigningManageReportForm.setArchivedDate(str_lastArchiveDate);
					
					m_objLogger.logDebug(getClass().getName() + " Forwarding to request to stats reporting");
					return "preload";
				}  				
				else if(autoArchiveLogSettings.getLastArchivedId() == 1 && 
						( autoArchiveLogSettings.getDeleteRecords()).equalsIgnoreCase("false") && 
						autoArchiveLogSettings.getLastArchiveDate()== null)
				{
						m_objLogger.logDebug(getClass().getName() + " Forwarding to request to live reporting");
						return "reportsOnLiveData"; 
				}
				else if(autoArchiveLogSettings.getLastArchivedId() == 1 && 
						( autoArchiveLogSettings.getDeleteRecords()).equalsIgnoreCase("true") && 
						autoArchiveLogSettings.getLastArchiveDate()== null)
				{
						m_objLogger.logDebug(getClass().getName() + " Forwarding to request to live reporting");
						return "reportsOnLiveData"; 
				}
				else if( (autoArchiveLogSettings.getLastArchivedId() > 1 || 
						autoArchiveLogSettings.getLastArchivedId() == 1) && 
					( autoArchiveLogSettings.getDeleteRecords()).equalsIgnoreCase("false"))
				{
					m_objLogger.logDebug(getClass().getName() + " Forwarding to request to live reporting");
					return "reportsOnLiveData"; 
				}
				
				// Cases left over, such as deletion on with no archive date, go to stats without
				// an archived date set on the form.
				m_objLogger.logDebug(getClass().getName() + " Forwarding to request to stats reporting");
				return "preload"; 
			}
			m_objLogger.logDebug(getClass().getName() + " Forwarding to request to live reporting");
			return "reportsOnLiveData"; 
		}
		catch(Exception e)
		{
			// The exception is logged and rethrown. The finally block still releases the session.
			m_objLogger.logException("Exception occured : ", e);
			throw e;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}
	
	public String reportsOnLiveData() throws Exception
	{
		return "reportsOnLiveData";
	}
	
	public String reportsOnArchviedData() throws Exception
	{
		return "reportsOnArchivedData";
	}
}
