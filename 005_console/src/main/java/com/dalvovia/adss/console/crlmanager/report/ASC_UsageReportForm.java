/*
 * Holds a report form's date range, an enable flag and a method id, all as plain strings. The
 * constructor calls reset, so a new instance starts with doEnable "disable" and methodId
 * "preload", while both dates stay null until they are set.
 */
package com.dalvovia.adss.console.crlmanager.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_UsageReportForm extends ASC_CommonForm {

    private static final long serialVersionUID = 486590303952459111L;

    private String fromDate;
    private String toDate;
    private String doEnable;
    private String methodId;

    public ASC_UsageReportForm() {
        reset();
    }

    /**
     * This override leaves fromDate and toDate as they were, so dates set earlier survive a reset;
     * only the flag and method id go back to their defaults.
     */
    @Override
    public void reset() {
        this.setDoEnable("disable");
        this.setMethodId("preload");
    }

    public void setFromDate(String temp) {
        this.fromDate = temp;
    }

    public void setToDate(String temp) {
        this.toDate = temp;
    }

    public void setDoEnable(String temp) {
        this.doEnable = temp;
    }

    public void setMethodId(String temp) {
        this.methodId = temp;
    }

    public String getFromDate() {
        return this.fromDate;
    }

    public String getToDate() {
        return this.toDate;
    }

    public String getDoEnable() {
        return this.doEnable;
    }

    public String getMethodId() {
        return this.methodId;
    }
}
