package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Holds the chosen report view and the archived cutoff date as a string.
 */
public class ASC_SigningManageReportForm extends ASC_CommonForm
{
	private String selectedReport;
	private String archivedDate;
	
	// Constructor
	public ASC_SigningManageReportForm() 
	{
		reset();
	}
	
	/**
	 * This function resets all the controls of this form with default values.
	 * This function is implemented in order to implement abstract function of parent.
	 */
	public void reset() 
	{
		setSelectedReport("reportsOnLiveData");
		// The date stays null until preload sets it in yyyy-MM-dd HH:mm:ss form.
		setArchivedDate(null);
	}
	
	// Getter setters 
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
