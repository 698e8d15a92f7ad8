/*
 * Form bean for the profile statistics report. It holds the from and to date strings, a profile
 * name and the doEnable flag, which starts as "enable" and which the action sets to "disable" when
 * there is nothing to export. validate only checks dates that are present, and reset returns every
 * field to its starting value.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

public class ASC_TSAProfileStatReportActionForm extends ASC_CommonForm {

    public static final String ACTION_RESULT_PRELOAD_PAGE = "preload";
    private String fromDate;
    private String toDate;
    private String tsaProfileName;
    private String doEnable = "enable";

    /**
     * Each non-empty date that fails the display-date check adds its own error, so two bad dates
     * give two identical messages, while null or empty dates pass.
     */
    public void validate(ASC_CommonAction a_objCommonAction) {
        new ASC_Validation();

        if (!ASC_Util.isNullOrEmpty(this.fromDate) && !ASC_Validation.isValidAdssDisplayDateString(this.fromDate)) {
            a_objCommonAction.addActionError("Invalid input date");
        }
        if (!ASC_Util.isNullOrEmpty(this.toDate) && !ASC_Validation.isValidAdssDisplayDateString(this.toDate)) {
            a_objCommonAction.addActionError("Invalid input date");
        }

    }

    @Override
    public void reset() {
        this.setFromDate(null);
        this.setToDate(null);
        this.setTsaProfileName(null);
        // Restores the initial "enable" value rather than null, keeping the flag in its two-value
        // range.
        this.setDoEnable("enable");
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
