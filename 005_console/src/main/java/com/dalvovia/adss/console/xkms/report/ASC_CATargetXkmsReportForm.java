package com.dalvovia.adss.console.xkms.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Report form class for CA target XKMS report
 */
public class ASC_CATargetXkmsReportForm  extends ASC_CommonForm {
    
    /**
     * Dates are stored exactly as given. This form does no parsing or format check on them.
     */
    private String fromDate;
    
    private String toDate;
    
    private String profileName;
    
    /**
     * Text flag for the page. reset sets it to "enable".
     */
    private String doEnable;
    
    /**
     * Reset all the fields with default values
     */
    @Override
    public void reset() {
        // Reset clears the range and the profile to null. Callers of the getters must handle null
        // until the page submits values.
        setFromDate(null);
        setToDate(null);
        setProfileName(null);
        // This form starts enabled, while the usage form starts disabled.
        setDoEnable("enable");
    }

    /**
     * Method to set the From Date
     * 
     * @param fromDate
     *            Date in String format
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Method to set the To Date
     * 
     * @param toDate
     *            Date in String format
     */
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Method to set the profile name
     * 
     * @param profileName
     *            Profile Name
     */
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    
    /**
     * Method to set the doEnable
     * 
     * @param doEnable
     *            String
     */
    public void setDoEnable(String doEnable) {
        this.doEnable = doEnable;
    }

    /**
     * Method to get the from date
     * 
     * @return Date in String format
     */
    public String getFromDate() {
        return fromDate;
    }

    
    /**
     * Method to get to date
     * 
     * @return Date in String format
     */
    public String getToDate() {
        return toDate;
    }

    /**
     * Method to get the profile name
     * 
     * @return profileName as string
     */
    public String getProfileName() {
        return profileName;
    }

    
    /**
     * Method to get the doEnable
     * 
     * @return doEnable String
     */
    public String getDoEnable() {
        return doEnable;
    }
}
