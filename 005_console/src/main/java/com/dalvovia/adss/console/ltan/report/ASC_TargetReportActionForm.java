/*
 * Form bean for the target report page. It holds the from and to date strings, a friendly-name
 * field and the doEnable flag, checks the dates' display format, and restores defaults on reset.
 */
package com.dalvovia.adss.console.ltan.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

public class ASC_TargetReportActionForm extends ASC_CommonForm {

    private String fromDate;
    private String toDate;
    private String caFriendlyName;
    private String doEnable;

    /**
     * Each date is checked only when non-empty, and each failure adds its own "Invalid input date"
     * error, so two bad dates give two errors.
     */
    public void validate(ASC_CommonAction a_objCommonAction) {
        new ASC_Validation();

        if (!ASC_Util.isNullOrEmpty(getFromDate()) && !ASC_Validation.isValidAdssDisplayDateTimeString(getFromDate())) {
            a_objCommonAction.addActionError("Invalid input date");
        }

        if (!ASC_Util.isNullOrEmpty(getToDate()) && !ASC_Validation.isValidAdssDisplayDateTimeString(getToDate())) {
            a_objCommonAction.addActionError("Invalid input date");
        }
    }

    @Override
    public void reset() {
        this.setFromDate(null);
        this.setToDate(null);
        this.setCaFriendlyName(null);
        // Text fields are cleared to null, but doEnable is set to "enable". The report action
        // switches it to "disable" when a window has no transactions.
        this.setDoEnable("enable");
    }

    
    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    
    public String getCaFriendlyName() {
        return caFriendlyName;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setCaFriendlyName(String caFriendlyName) {
        this.caFriendlyName = caFriendlyName;
    }

    public void setDoEnable(String doEnable) {
        this.doEnable = doEnable;
    }

    public String getDoEnable() {
        return doEnable;
    }

}
