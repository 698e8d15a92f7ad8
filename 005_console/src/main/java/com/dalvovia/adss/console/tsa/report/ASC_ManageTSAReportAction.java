/*
 * Chooses which TSA report page comes first, based on the TSA service's transaction logging
 * setting and the auto-archive record for TSA transaction logs. When logging is on and archived
 * records are deleted, it also works out the date to show on the form.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.TsaServiceSetting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

/***
 * Decides whether TSA reports are shown on live or on archived data.
 */

public class ASC_ManageTSAReportAction extends ASC_CommonAction {
	
	/**
	 * The model the framework binds to; preload writes archivedDate into it.
	 */
	ASC_ManageTSAReportActionForm m_objManageTSAReportActionForm = new ASC_ManageTSAReportActionForm();

	@Override
	public ASC_ManageTSAReportActionForm getModel() {
		return m_objManageTSAReportActionForm;
	}
	
	public String preload() throws Exception {
		
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			Properties prop_tsaServiceSettings = obj_consoleDAO.getServiceSettings(TsaServiceSetting.class);
			// Boolean.valueOf is true only for "true" in any case; a missing property counts as
			// off and sends the user to archived data.
			if(Boolean.valueOf(prop_tsaServiceSettings.getProperty("LOG_TSA_TRANSACTIONS"))) {
				String str_query = "from AutoArchiveLogSetting where module='ADSS.Module.TSA_SERVICE' AND logType='TRANSACTION_LOGS'";
				// Only the first matching record is used.
				List list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				if(list_records != null && list_records.size()>0) {
					AutoArchiveLogSetting autoArchiveLogSettings = (AutoArchiveLogSetting) list_records.get(0);
					// Meeting this branch needs an id above 1, a non-null archive date and
					// deletion on. A null deleteRecords throws here and the exception goes to the
					// caller.
					if(autoArchiveLogSettings.getLastArchivedId() > 1 && autoArchiveLogSettings.getLastArchiveDate() != null && autoArchiveLogSettings.getDeleteRecords().equalsIgnoreCase("true")) {
						SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Calendar obj_calender = Calendar.getInstance();
						obj_calender.setTime(autoArchiveLogSettings.getLastArchiveDate());
						// The shown date is the last archive date moved back by the record life in
						// days. For example, a record life of 30 gives the same time of day 30
						// days before the last archive.
						obj_calender.add(Calendar.DATE, -autoArchiveLogSettings.getRecordLife());
						String str_lastArchiveDate = obj_dateFormat.format(obj_calender.getTime());
						m_objManageTSAReportActionForm.setArchivedDate(str_lastArchiveDate);
						return ASC_ManageTSAReportActionForm.ACTION_RESULT_PRELOAD_PAGE;
					} else if(autoArchiveLogSettings.getLastArchivedId() == 1 && autoArchiveLogSettings.getDeleteRecords().equalsIgnoreCase("false") && autoArchiveLogSettings.getLastArchiveDate() == null) {
						return ASC_ManageTSAReportActionForm.ACTION_RESULT_REDIRECT_LIVE_DATA;
					} else if (autoArchiveLogSettings.getLastArchivedId() == 1 && autoArchiveLogSettings.getDeleteRecords().equalsIgnoreCase("true") && autoArchiveLogSettings.getLastArchiveDate() == null) {	
						return ASC_ManageTSAReportActionForm.ACTION_RESULT_REDIRECT_LIVE_DATA;
					} else if ((autoArchiveLogSettings.getLastArchivedId() > 1 || autoArchiveLogSettings.getLastArchivedId() == 1) && autoArchiveLogSettings.getDeleteRecords().equalsIgnoreCase("false")) {
						return ASC_ManageTSAReportActionForm.ACTION_RESULT_REDIRECT_LIVE_DATA;
					} else { // conditions not meet			
						// Reached, for example, with an id of 0 or below, or with an id above 1
						// and a null archive date while deletion is on; the preload page is then
						// shown without an archived date.
						return ASC_ManageTSAReportActionForm.ACTION_RESULT_PRELOAD_PAGE;
					}
				} else {
					return ASC_ManageTSAReportActionForm.ACTION_RESULT_REDIRECT_LIVE_DATA;
				}
			} else {
				return ASC_ManageTSAReportActionForm.ACTION_RESULT_REDIRECT_ARCHIVED_DATA;
			}	
		} catch (Exception e) {
			throw e;
		} finally {
			// Clears and closes the DAO session on every exit, including returns and rethrown
			// exceptions.
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession(); // hibernate session
			}
		}
		
	}
	
	public String reportsOnLiveData() throws Exception {
        return ASC_ManageTSAReportActionForm.ACTION_RESULT_REDIRECT_LIVE_DATA;
    }
	
	public String reportsOnArchivedData() throws Exception {
		return ASC_ManageTSAReportActionForm.ACTION_RESULT_REDIRECT_ARCHIVED_DATA;
    }
}
