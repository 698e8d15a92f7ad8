package com.dalvovia.adss.console.crlmanager.cm;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Form bean for the CRL monitoring page. Every field is a plain string, passed through without
 * checks.
 */
public class ASC_CrlMonitoringForm extends ASC_CommonForm{
	
	 /**
	  * Action names are kept as constants so that every caller uses exactly the same string.
	  */
	 public static final String LIST = "list";
	 public static final String MOVE_TO_SEARCH = "moveToSearch";
	 public static final String CA_SELECTED_MONITORING_LIST ="caSelectedMonitoringList";
	 public static final String SEARCH =  "search";
	 
	 private String masterMachine;
	 private String slaveMachine;
	 private String caFriendlyName;
	 private String status;
	 private String pollingStats;
	 /**
	  * Held as text, not a boolean, so any value set here is returned unchanged.
	  */
	 private String searchEnable;
	 private String caName;
	 
	 /**
	  * Fixed so serialized instances stay readable. Changing it breaks deserialization of forms
	  * saved earlier.
	  */
	 private static final long serialVersionUID = 486590303952459103L;

	/**
	 * @param masterMachine
	 *            the masterMachine to set
	 */
	public void setMasterMachine(String masterMachine) {
		this.masterMachine = masterMachine;
	}

	/**
	 * @return the masterMachine
	 */
	public String getMasterMachine() {
		return masterMachine;
	}

	/**
	 * @param slaveMachine
	 *            the slaveMachine to set
	 */
	public void setSlaveMachine(String slaveMachine) {
		this.slaveMachine = slaveMachine;
	}

	/**
	 * @return the slaveMachine
	 */
	public String getSlaveMachine() {
		return slaveMachine;
	}

	/**
	 * @param caFriendlyName
	 *            the caFriendlyName to set
	 */
	public void setCaFriendlyName(String caFriendlyName) {
		this.caFriendlyName = caFriendlyName;
	}

	/**
	 * @return the caFriendlyName
	 */
	public String getCaFriendlyName() {
		return caFriendlyName;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param pollingStats
	 *            the pollingStats to set
	 */
	public void setPollingStats(String pollingStats) {
		this.pollingStats = pollingStats;
	}

	/**
	 * @return the pollingStats
	 */
	public String getPollingStats() {
		return pollingStats;
	}

	/**
	 * @param searchEnable
	 *            the searchEnable to set
	 */
	public void setSearchEnable(String searchEnable) {
		this.searchEnable = searchEnable;
	}

	/**
	 * @return the searchEnable
	 */
	public String getSearchEnable() {
		return searchEnable;
	}

	/**
	 * @param caName the caName to set
	 */
	public void setCaName(String caName) {
		this.caName = caName;
	}

	/**
	 * @return the caName
	 */
	public String getCaName() {
		return caName;
	}

}
