/*
 * Form bean for a TSA service report. It carries the date range, a selected profile name, the
 * doEnable flag and a map of profile names for a choice list. Unlike the profile statistics form,
 * it checks dates as date-time strings, offers an extra "reload" result name, and its reset leaves
 * every value in place.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.HashMap;
import java.util.Map;

public class ASC_TSAServiceReportActionForm extends ASC_CommonForm {

	public static final String ACTION_RESULT_PRELOAD_PAGE = "preload";
	public static final String ACTION_RESULT_RELOAD_PAGE = "reload";
	private String fromDate;
	private String toDate;
	private String tsaProfileName;
	private String doEnable = "enable";
	/**
	 * Maps String to String, and the setter replaces it with the caller's own map instance.
	 */
	private Map<String, String> m_mapTsaProfileNames = new HashMap<String, String>(); 
	
	public Map<String, String> getTsaProfileNameList() {
		return m_mapTsaProfileNames;
    }

    public void setTsaProfileNameList(Map<String, String> a_mapTsaProfileNames) {
        m_mapTsaProfileNames = a_mapTsaProfileNames;
    }
   


	/**
	 * Only present, non-empty dates are checked, using the date-time variant of the display check.
	 * Each failure adds its own "Invalid input date" error.
	 */
	public void validate(ASC_CommonAction a_objCommonAction) {
		new ASC_Validation();
		
		if(!ASC_Util.isNullOrEmpty(this.fromDate) && !ASC_Validation.isValidAdssDisplayDateTimeString(this.fromDate)){
			a_objCommonAction.addActionError("Invalid input date");
		}
		if(!ASC_Util.isNullOrEmpty(this.toDate) && !ASC_Validation.isValidAdssDisplayDateTimeString(this.toDate)){
			a_objCommonAction.addActionError("Invalid input date");
		}
		
	}

	/**
	 * Empty, so the dates, the profile name, the flag and the map keep their values from one
	 * request to the next.
	 */
	@Override
	public void reset() {
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	
	public void setToDate(String toDate) {
        this.toDate = toDate;
    }
	
	public void setTsaProfileName(String profileName) {
	     this.tsaProfileName = profileName;
	    }
	
	 public void setDoEnable(String doEnable) {
         this.doEnable = doEnable;
     }

	 
	public String getFromDate() {
		return this.fromDate;
	}
	
	public String getToDate() {
        return this.toDate;
    }
	
	public String getTsaProfileName() {
        return this.tsaProfileName;
    }
	
	 public String getDoEnable() {
  	    return this.doEnable;
  	  }

	}
