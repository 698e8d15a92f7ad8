/*
 * Holds the result names the report action returns, the selected report and the archived date that
 * preload fills in as "yyyy-MM-dd HH:mm:ss".
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/***
 * Holds various values for Managing TSA Reports.
 */

public class ASC_ManageTSAReportActionForm extends ASC_CommonForm {
    // action results
    
    public static final String ACTION_RESULT_PRELOAD_PAGE 					= "preload";
    public static final String ACTION_RESULT_REDIRECT_LIVE_DATA 			= "reportsOnLiveData";
	public static final String ACTION_RESULT_REDIRECT_ARCHIVED_DATA 		= "reportsOnArchivedData";
    
    /**
     * Starts on the live data result; reset restores this value.
     */
    private String selectedReport = ACTION_RESULT_REDIRECT_LIVE_DATA;
    private String archivedDate;
    
    @Override
    public void reset() {
    	setSelectedReport(ACTION_RESULT_REDIRECT_LIVE_DATA);
    	// Clearing the date keeps a value from an earlier request from being shown again.
    	setArchivedDate(null);
    }
    
	public String getSelectedReport() {
		return selectedReport;
	}
	public void setSelectedReport(String selectedReport) {
		this.selectedReport = selectedReport;
	}

	public String getArchivedDate() {
		return archivedDate;
	}

	public void setArchivedDate(String archivedDate) {
		this.archivedDate = archivedDate;
	}
    
}
