/*
 * Chooses which OCSP report page to open, based on the OCSP service settings and the auto-archive
 * settings for transaction logs. When transaction logging is not "true", preload() goes to reports
 * on archived data. Otherwise it inspects the first archive setting row and picks either live-data
 * reports or the pre-load page. In the archived, deleting case it also sets an archived-from date.
 * The DAO session is cleared and closed before every return and on any exception.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.OcspServiceSetting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

/**
 * The Class ASC_OcspManageReportAction.
 */
public class ASC_OcspManageReportAction extends ASC_CommonAction {
	
	/** The obj manage report form. */
	private ASC_OcspManageReportForm obj_manageReportForm = null;
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 486590303952458968L;

	/**
	 * Instantiates a new ASC ocsp manage report action.
	 */
	public ASC_OcspManageReportAction() {
		obj_manageReportForm = new ASC_OcspManageReportForm();
	}

	@Override
	public ASC_OcspManageReportForm getModel() {
		return obj_manageReportForm;
	}
	
	
	/**
	 * Preload.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String preload() throws Exception{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
		// Reading LOG_OCSP_TRANSACTIONS assumes the key is present, since equalsIgnoreCase is
		// called on the returned value.
		Properties prop_ocspServiceSettings = obj_consoleDAO.getServiceSettings(OcspServiceSetting.class);
		if (prop_ocspServiceSettings.getProperty("LOG_OCSP_TRANSACTIONS").equalsIgnoreCase("true")) {
			List list_records = obj_consoleDAO.getOCSPManageReportCriteria("ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS");
			SimpleDateFormat obj_dateFormat = null;
			Calendar obj_calender = null;
			if ((list_records != null) && (list_records.size() > 0)){
				AutoArchiveLogSetting autoArchiveLogSettings = (AutoArchiveLogSetting) list_records.get(0);
				
				// Archiving has run past the first id with deletion enabled, so older records
				// exist only in the archive and the form gets a cut-off date.
				if ((autoArchiveLogSettings.getLastArchivedId() > 1L) && (autoArchiveLogSettings.getLastArchiveDate() != null) && (autoArchiveLogSettings.getDeleteRecords().equalsIgnoreCase("true"))) {
					obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					obj_calender = Calendar.getInstance();
					obj_calender.setTime(autoArchiveLogSettings.getLastArchiveDate());
					// Field 5 is Calendar.DATE, so recordLife days are subtracted. A last archive
					// at "D 10:00:00" with recordLife 30 becomes 30 days before D, formatted
					// "yyyy-MM-dd HH:mm:ss".
					obj_calender.add(5, -(autoArchiveLogSettings.getRecordLife()));
					String str_lastArchiveDate = obj_dateFormat.format(obj_calender.getTime());
					obj_manageReportForm.setArchivedDate(str_lastArchiveDate);
					
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
					
					return ASC_OcspManageReportForm.PRE_LOAD;
				}
				
				// Branches are tested in order, and the first match returns. With id 1 and no
				// archive date, both "false" and "true" deletion settings send the user to live
				// data.
				if ((autoArchiveLogSettings.getLastArchivedId() == 1L) && (autoArchiveLogSettings.getDeleteRecords().equalsIgnoreCase("false")) && (autoArchiveLogSettings.getLastArchiveDate() == null)) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
					
					return ASC_OcspManageReportForm.REPORTS_ON_LIVE_DATA;
				}
				
				if ((autoArchiveLogSettings.getLastArchivedId() == 1L) && (autoArchiveLogSettings.getDeleteRecords().equalsIgnoreCase("true")) && (autoArchiveLogSettings.getLastArchiveDate() == null)) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
					
					return ASC_OcspManageReportForm.REPORTS_ON_LIVE_DATA;
				}
				// Any id of 1 or more without deletion keeps every record live, whatever the
				// archive date.
				if (((autoArchiveLogSettings.getLastArchivedId() > 1L) || (autoArchiveLogSettings.getLastArchivedId() == 1L)) && (autoArchiveLogSettings.getDeleteRecords().equalsIgnoreCase("false"))) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
					
					return ASC_OcspManageReportForm.REPORTS_ON_LIVE_DATA;
				}
				
				// Reached, for example, with an id below 1, or with an id above 1 and deletion
				// enabled but no archive date; archivedDate is left unset then.
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
				
				return ASC_OcspManageReportForm.PRE_LOAD;
			}
			// No archive setting row for the module means nothing was archived, so reports use
			// live data.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			
			return ASC_OcspManageReportForm.REPORTS_ON_LIVE_DATA;
		}
		} catch (Exception e) {
			// The nested finally closes the session even if clearing it throws, before the
			// original exception is rethrown.
			try {
				obj_consoleDAO.clearSession();
			} finally {
				obj_consoleDAO.closeSession();
			}
			throw e;
		}
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
		
		// Reached only when transaction logging is not "true".
		return ASC_OcspManageReportForm.REPORTS_ON_ARCHIVED_DATA;
	}
	
	/**
	 * Reports on live data.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String reportsOnLiveData() throws Exception {
		return ASC_OcspManageReportForm.REPORTS_ON_LIVE_DATA;
	}
	
	/**
	 * Reports on archvied data.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String reportsOnArchviedData() throws Exception {
		return ASC_OcspManageReportForm.REPORTS_ON_ARCHIVED_DATA;
	}
}
