/*
 * Signing usage report form built on the name-usage report form; construction and reset clear the
 * date range, profile name and enable flag ("disable") and set the top-client count to 20.
 */
package com.dalvovia.adss.console.signing.report;

public class ASC_SigningUsageReportForm extends ASC_SigningNameUsageReportForm {

    public static final String TSA_USAGE_DETAIL_VIEW_LIST_KEY = "tsaUsageDetailView";
    public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
    public static final String HTTP_REQUEST_RESPONSE = "http_request_response";

    public ASC_SigningUsageReportForm() {
        reset();
    }

    @Override
    public void reset() {
        setFromDate(null);
        setToDate(null);
        setDoEnable("disable");
        setSigningTopClientCount(20);
        setSigningProfileName(null);
    }
}
