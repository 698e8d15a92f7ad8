package com.dalvovia.adss.console.xkms.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Report form class for Manage XKMS Service
 */
public class ASC_ManageXkmsReportForm   extends ASC_CommonForm {
    
    private String fromDate;
    
    private String toDate;
    
    private String profileName;
    
    /**
     * Text flag, "enable" or "disable". The report action sets "disable" when no transactions fall
     * in the range.
     */
    private String doEnable;
    
    /**
     * Method to reset values
     */
    @Override
    public void reset() {
        // Reset clears the range and the profile to null and re-enables the page. preload fills
        // the dates again from the request or from the default period.
        setFromDate(null);
        setToDate(null);
        setProfileName(null);
        setDoEnable("enable");
    }

    /**
     * Method to set from date
     * 
     * @param fromDate
     *            the fromDate to set
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Method to set to date
     * 
     * @param toDate
     *            the toDate to set
     */
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Method to set profile name
     * 
     * @param profileName
     *            the profileName to set
     */
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * @param doEnable
     *            the doEnable to set
     */
    public void setDoEnable(String doEnable) {
        this.doEnable = doEnable;
    }

    /**
     * @return the fromDate
     */
    public String getFromDate() {
        return fromDate;
    }

    /**
     * @return the toDate
     */
    public String getToDate() {
        return toDate;
    }

    /**
     * @return the profileName
     */
    public String getProfileName() {
        return profileName;
    }

    /**
     * @return the doEnable
     */
    public String getDoEnable() {
        return doEnable;
    }
}
