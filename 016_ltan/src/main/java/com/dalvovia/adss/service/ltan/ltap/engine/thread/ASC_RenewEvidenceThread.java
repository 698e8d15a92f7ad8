/*
 * Runs evidence renewal for one archiving profile on its own thread. run() first polls every five
 * seconds until the bootstrap returns the profile with an active status, then reads the check
 * interval and batch size from the "ltan" and "system" resource bundles. It then repeats a cycle:
 * build a renewal manager from the profile settings, renew records for the configured window,
 * possibly mark the profile inactive, and sleep for the interval. stop() is called from another
 * thread; it raises the stop flag given to the current manager, clears the run flag and interrupts
 * any sleep.
 */
package com.dalvovia.adss.service.ltan.ltap.engine.thread;

import com.dalvovia.adss.common.ltan.ASC_RenewErsManager;
import com.dalvovia.adss.service.ltan.bootstrap.ASC_LtapBootStrap;
import com.dalvovia.adss.service.ltan.constants.ASC_LtapConstants;
import com.dalvovia.adss.service.ltan.dao.ASC_LtapDAO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_ArchivingProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_Boolean;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Properties;

public class ASC_RenewEvidenceThread extends Thread
{
	private String m_strProfileId;
	
	/**
	 * Run flag tested by both loops in run() and cleared by stop() from another thread, hence
	 * volatile; run() also clears it when startup fails, the renewal type is unknown, or the
	 * profile goes inactive.
	 */
	private volatile boolean m_bStartStatus = true;
	
	private ASC_ArchivingProfileVO m_objArchivingProfileVO = null;
	/**
	 * Replaced at the start of each cycle and handed to that cycle's renewal manager, so stop()
	 * can flag the manager currently working.
	 */
	private ASC_Boolean m_bstopNotifier;
	private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	
	public ASC_RenewEvidenceThread(String a_strProfileId) {
		m_strProfileId	= a_strProfileId;
	}

	public void run() {
		long l_sleepInterval = 60;
		int i_numberOfRecords = 5;
		
		// load profile and configurations
		while(m_bStartStatus) {
			try {			
				m_objLogger.logInfo("Starting evidence renewal process for profile : "+ m_strProfileId);

				m_objArchivingProfileVO = ASC_LtapBootStrap.getArchivingProfileVoByID(m_strProfileId);
					
				if (m_objArchivingProfileVO == null || (!ASC_LtapConstants.STATUS_ACTIVE.equalsIgnoreCase(m_objArchivingProfileVO.getStatus())))
				{
					m_objLogger.logDebug("Failed to load profile : " + m_strProfileId);
					
					// An absent or non-active profile is retried every five seconds rather than
					// treated as an error; an interrupt during this sleep lands in the catch below
					// and ends the thread.
					sleep(5000);
					
					continue;
				}
				Properties obj_processSettings = ASC_Util.getResourceBundle("ltan", null);
				
				// The interval is in minutes, multiplied by 60,000 before each sleep; a missing
				// key makes the parse throw, which ends the thread before any renewal runs.
				l_sleepInterval = Long.parseLong(obj_processSettings.getProperty("ARCHIVE_CHECK_INTERVAL"));
				
				i_numberOfRecords = Integer.parseInt(ASC_Util.getResourceBundle("system",null).getProperty("LOAD_ARCHIVE_RECORDS_COUNT"));
				
				break;
			}
			catch (Exception ex) {
				// Because the renewal loop tests the same flag, any startup failure skips renewal
				// entirely and run() goes straight to its final log line.
				m_bStartStatus = false;
				
				m_objLogger.logException("Failed to start evidence renewal process", ex);
			}
		}
		
		// renew evidence periodically until stopped
		while(m_bStartStatus){
			
			try{			
				// get type of renewal
				String str_renewEvedenceType = m_objArchivingProfileVO.getRenewEvidenceType();
		
				m_objLogger.logInfo("Evidence renewal initialised for profile '"+m_strProfileId+"'. Renewal setting : "+str_renewEvedenceType);

				// case 1. renew before tsa validity period
				if(str_renewEvedenceType.equalsIgnoreCase(ASC_LtapConstants.RENEW_EVIDENCE_BEFORE_TSA)) {
					// get days specified in renewal settings
					int i_daysBefore = m_objArchivingProfileVO.getRenewEvidencePeriod();
					// Days to milliseconds: for 30 days, 30 * 86,400 = 2,592,000 in int
					// arithmetic, then * 1000L gives 2,592,000,000 ms.
					long l_daysBefore = i_daysBefore * 24 * 60 * 60 * 1000L;
			
					// init renewal process  
					ASC_RenewErsManager obj_renewErsManager = new ASC_RenewErsManager(m_strProfileId, m_objArchivingProfileVO.getTimeStampSetting(), m_objArchivingProfileVO.getHashAlgorithm().trim().toLowerCase());
					obj_renewErsManager.setLogManager(m_objLogger);
					
					m_bstopNotifier = new ASC_Boolean(false);
					obj_renewErsManager.setStopNotifier(m_bstopNotifier);
					// start renewal for specified days before
					obj_renewErsManager.renewErsRecords(l_daysBefore, "TSA", i_numberOfRecords);				
			
					if (obj_renewErsManager.isMarkProfileInactive())
					{
						m_objLogger.logInfo("Marking '"+ m_strProfileId +"' profile as 'INACTIVE'");
						
						// The cached profile, the run flag, the bootstrap and then the database
						// are updated in turn; the DAO session is closed in finally even when the
						// update throws.
						m_objArchivingProfileVO.setStatus(ASC_LtapConstants.STATUS_INACTIVE);
						
						// An inactive profile is not renewed again, so this thread ends after this cycle.
						m_bStartStatus = false;
						
						ASC_LtapBootStrap.markProfileInactive(m_strProfileId);				
						
						ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
						try {
							m_objLogger.logDebug("Updating profile status");
							
							obj_ltapDAO.updateProfileStatusToInactive(m_strProfileId);
						}
						finally {
							obj_ltapDAO.closeSession();
						}
					}				
				}
		
				// case 2. renew after days
				else if(str_renewEvedenceType.equalsIgnoreCase(ASC_LtapConstants.RENEW_EVIDENCE_AFTER)) {
					// get days specified in renewal settings
					int i_daysAfter = m_objArchivingProfileVO.getRenewEvidencePeriod();
					long l_daysAfter = i_daysAfter * 24 * 60 * 60 * 1000L;
			
					// init renewal process  
					ASC_RenewErsManager obj_renewErsManager = new ASC_RenewErsManager(m_strProfileId, m_objArchivingProfileVO.getTimeStampSetting(), m_objArchivingProfileVO.getHashAlgorithm().trim().toLowerCase());
					obj_renewErsManager.setLogManager(m_objLogger);
					
					m_bstopNotifier = new ASC_Boolean(false);
					obj_renewErsManager.setStopNotifier(m_bstopNotifier);
					// start renewal for specified days after
					obj_renewErsManager.renewErsRecords(l_daysAfter, "AFTER_DAYS", i_numberOfRecords);				
				}
				else {
					// A renewal type matching neither case ends the thread once the completion
					// message is logged.
					m_bStartStatus = false;
				}				
				
				m_objLogger.logInfo("Evidence renewal completed for profile : " + m_strProfileId);

				// sleep till next renewal process
				if (m_bStartStatus)
				{
					// With ARCHIVE_CHECK_INTERVAL set to 60 this sleeps 60 * 60 * 1000 = 3,600,000
					// ms; skipped when the flag is already cleared so the thread exits at once.
					sleep(l_sleepInterval * 60 * 1000);
				}
			}
			catch (InterruptedException e) {
				//performing nothing on InterruptedException... thread will either finish or will continue...
			}
			catch (Exception ex) {
				m_objLogger.logException("Failed to renew evidence records", ex);
				
				// wait till next renewal process before trying again
				try {
					// The flag is checked again so a stop that arrives during a failed cycle does
					// not hold the thread for a whole interval.
					if (m_bStartStatus)
					{
						sleep(l_sleepInterval * 60 * 1000);
					}
				}
				catch (InterruptedException e) {
					//performing nothing on InterruptedException... thread will either finish or will continue...
				}
			}
		}
		
		m_objLogger.logInfo("Evidence renewal process stopped for profile : " + m_strProfileId);
	} // end of run

	public void stop(boolean a_bStopThread) {
		// Null until the first renewal cycle creates a notifier.
		if (m_bstopNotifier != null)
		{
			m_bstopNotifier.setValue(true);
		}		
		m_bStartStatus = false;
		
		// Interrupt comes last, so a sleep woken here re-tests a flag that is already cleared and
		// the loop exits instead of starting another cycle.
		interrupt();		
	}
}
