package com.dalvovia.adss.common.arc;

import java.util.Date;

/**
 * Callbacks handed to an archiving process: one implementation for module logs, one for CRLs.
 */
public interface ASC_ArchivingNotifier 
{
	/*
	 * Updates the archiving date time for the given module and log type.
	 */
	public void updateArchivingDateTime(String a_strModule,
			String a_strLogType, Date a_dtArchiveDate);
	
	/*
	 * Notifies completion of archiving for the given module and log type.
	 */
	public void notifyCompletion(String a_strModule,
			String a_strLogType, boolean a_bCompletedSuccessfully, String a_strErrMessage);
}
