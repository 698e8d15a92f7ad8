/*
 * Form bean for a usage report page. It holds the date window, archive and client display
 * switches, top-N counts, usage and method ids, and a certSerail field. validate checks only the
 * two dates, and reset restores defaults for most fields.
 */
package com.dalvovia.adss.console.ltan.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

public class ASC_UsageReportActionForm extends ASC_CommonForm {

    private String fromDate;
    private String toDate;
    private String showArchive;
    private String showClient;
    private String doEnable;
    private int topArchiveCount;
    private int topClientCount;
    private String usageId;
    private String methodId;

    private String certSerail;

    public String getCertSerail() {
        return certSerail;
    }

    public void setCertSerail(String certSerail) {
        this.certSerail = certSerail;
    }

    /**
     * Blank dates pass. Each non-empty date that fails the display date-time check adds one
     * "Invalid input date" error, so both failing gives two.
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

    /**
     * After reset, doEnable is "disable", both top counts are 20, methodId is "preload", and the
     * other listed fields are null. certSerail is not touched, so it keeps whatever value it had.
     */
    @Override
    public void reset() {
        this.setFromDate(null);
        this.setToDate(null);
        this.setShowArchive(null);
        this.setShowClient(null);
        this.setDoEnable("disable");
        this.setTopArchiveCount(20);
        this.setTopClientCount(20);

        this.setUsageId(null);
        this.setMethodId("preload");

    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getShowArchive() {
        return showArchive;
    }

    public String getShowClient() {
        return showClient;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setShowArchive(String showArchive) {
        this.showArchive = showArchive;
    }

    public void setShowClient(String showClient) {
        this.showClient = showClient;
    }

    public void setDoEnable(String doEnable) {
        this.doEnable = doEnable;
    }

    public String getDoEnable() {
        return doEnable;
    }

    /**
     * The parameter name differs from the field, but the value is stored in topArchiveCount. No
     * range check is applied, so zero or negative values are kept as given.
     */
    public void setTopArchiveCount(int topCertCount) {
        this.topArchiveCount = topCertCount;
    }

    public int getTopArchiveCount() {
        return topArchiveCount;
    }

    public void setTopClientCount(int topClientCount) {
        this.topClientCount = topClientCount;
    }

    public int getTopClientCount() {
        return topClientCount;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    public String getUsageId() {
        return usageId;
    }

    public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
    public static final String HTTP_REQUEST_RESPONSE = "http_request_response";

    /**
     * methodId is "preload" after reset and is stored exactly as given, with no check against any
     * list of names.
     */
    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public String getMethodId() {
        return methodId;
    }
}
