/*
 * Holds the criteria and display state for the OCSP service report page: a from and to date, a CA
 * friendly name, and a doEnable string. reset sets every field to null except doEnable, which
 * becomes "enable", and the constructor calls reset so each new form starts in that state.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Struts form bean for OcspServiceAction Action
 */
public class ASC_OcspServiceReportForm extends ASC_CommonForm {

	private static final long serialVersionUID = 486590303952458975L;
	
	/**
	 * Result names an action can return for preload, export and reload.
	 */
	public static final String PRE_LOAD = "preload";
	public static final String EXPORT = "exportReport";
	public static final String RE_LOAD = "reload";
	
	/**
	 * Session attribute key under which the list of CAs for the report is kept.
	 */
	public static final String REPORT_CA_LIST_KEY = "arr_reportCa";

	private String fromDate;
	private String toDate;
	private String caFriendlyName;
	private String doEnable;	

	/**
	 * Constructor to reset the attributes.
	 */
	public ASC_OcspServiceReportForm() {

		super();

		reset();
	}

	/**
	 * Resets the form fields.
	 */
	public void reset() {

		setFromDate(null);
		setToDate(null);
		setCaFriendlyName(null);
		setDoEnable("enable");
	}

	public void setFromDate(String a_strFromDate) {
		
		this.fromDate = a_strFromDate;
	}
	
	public void setToDate(String a_strToDate) {
		
		this.toDate = a_strToDate;
	}
	
	public void setCaFriendlyName(String a_strCaFriendlyName) {
		
		this.caFriendlyName = a_strCaFriendlyName;
	}
	
	public void setDoEnable(String a_strDoEnable) {
		
		this.doEnable = a_strDoEnable;
	}
	
	public String getFromDate() {
		
		return this.fromDate;
	}
	
	public String getToDate() {
		
		return this.toDate;
	}
	
	public String getCaFriendlyName() {
		
		return this.caFriendlyName;
	}
	
	public String getDoEnable() {
		
		return this.doEnable;
	}
}
