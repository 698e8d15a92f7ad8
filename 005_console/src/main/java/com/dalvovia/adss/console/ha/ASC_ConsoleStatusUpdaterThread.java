package com.dalvovia.adss.console.ha;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;

/**
 * This class is responsible to update the last updated time for current running
 * console instance in the database which is used in case of High Availability
 * case.
 */
public class ASC_ConsoleStatusUpdaterThread extends Thread {
	private ASC_CommonDAO m_objCommonDAO = null;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	private volatile boolean m_bRunThread = true;

	/**
	 * Writes the current time in epoch milliseconds into CONSOLE_MASTER_LIVE_TIME once a minute.
	 * Slaves treat a value older than 70 seconds as a dead master, so this period must stay below
	 * that.
	 */
	@Override
	public void run() {
		
		while (m_bRunThread) {
			try {
				// Open common session
				m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		
				// Load the last updated timestamp in the database.
				String strConsoleMasterLiveTime = "CONSOLE_MASTER_LIVE_TIME";
				GlobalSetting m_objGlobalSetting = m_objCommonDAO.loadGlobalSetting(strConsoleMasterLiveTime);
				
				// get the current date to update that in the timestamp.
				Date dt_currentDate = new Date();
			
				m_objGlobalSetting.setParameterValue("" + dt_currentDate.getTime());
				
				// Update the date and time for the timestamp in the database.
				m_objCommonDAO.updateGlobalSetting(m_objGlobalSetting);
				
				// close the DAO object to database.
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
				m_objCommonDAO = null;
			} 
			catch (InterruptedException e) {
			} 
			catch (Exception ex) {
				m_objLogManager.logError("'" + ASC_HighAvailability.THREAD_NAME + "' process failed, '" + ex.getMessage() + "'", ex);
			}
			finally
			{
				try
				{
					// This runs after every pass, whether it succeeded or failed, so a failing
					// database is retried once a minute. The close below only happens when the try
					// block failed before its own close.
					// Close common session
					if(null != m_objCommonDAO)
					{
						m_objCommonDAO.closeSession("ADSS.Module.COMMON");
						m_objCommonDAO = null;
					}	
				}
				catch(Exception ex)
				{
					m_objLogManager.logException("Failed to close database session", ex);
				}
				try
				{
					sleep(1 * 60 * 1000);
				}
				catch(InterruptedException ex)
				{
					m_objLogManager.logInfo("Process 'ASC_ConsoleStatusUpdaterThread' is signalled to stop");
				}
				
			}
		}
	}
	
	/** 
	 * This method is responsible to stop the updation of the timestamp in the 
	 * database.
	 */
	public void stop(boolean b_stopFlag) {
		// Passing false ends the loop after the current pass, and interrupt() cuts the current
		// sleep short.
		m_bRunThread = b_stopFlag;
		interrupt();
	}
}
