/*
 * Classifies the result of a SPOC call into a stored result object, a result-error string and an
 * asynchronous flag. parse uses the request type given at construction to cast the raw reply to
 * the matching result class, then maps its return code. Three failure codes record the code's name
 * as the error, and an acknowledgement of reception sets the asynchronous flag. Every other code
 * records an empty error. isResultAvailable and getResultError then report the outcome to the
 * caller.
 */
package com.dalvovia.adss.client.api.spoc.domestic;

import com.dalvovia.adss.client.api.SoapResponse;
import com.dalvovia.adss.protocol.spoc.domestic.GetCACertificatesResult;
import com.dalvovia.adss.protocol.spoc.domestic.GetCACertificatesReturnCodeType;
import com.dalvovia.adss.protocol.spoc.domestic.RequestCertificateResult;
import com.dalvovia.adss.protocol.spoc.domestic.RequestCertificateReturnCodeType;
import com.dalvovia.adss.protocol.spoc.domestic.RequestForeignCertificateResult;
import com.dalvovia.adss.protocol.spoc.domestic.RequestForeignCertificateReturnCodeType;

public class SpocResponse extends SoapResponse {
    /**
     * Null before parse and after an acknowledged reception, "NOT_FOUND" for a null result, a
     * failure code's name, or empty on success.
     */
    private String m_strResultError;

    /**
     * True when the error is null or blank, so it is also true before parse, for an unknown
     * request type and for an acknowledged reception; a FAILURE_SYNTAX result stores
     * "FAILURE_SYNTAX" and makes this false.
     */
    public boolean isResultAvailable() {
        return this.m_strResultError == null || this.m_strResultError.trim().equals("");
    }

    public String getResultError() {
        return this.m_strResultError;
    }
    /**
     * Fixed at construction; it must match the type of object later passed to parse, or the cast
     * there throws ClassCastException.
     */
    private final String m_strRequestType;
    private GetCACertificatesResult m_objCACertificateResult;
    private RequestCertificateResult m_objRequestCertificateResult;
    private RequestForeignCertificateResult m_objRequestForeignCertificateResult;

    public GetCACertificatesResult getCACertificateResult() {
        return this.m_objCACertificateResult;
    }

    /**
     * Only the CA result has a setter; the other two results are set only by parse.
     */
    public void setCACertificateResult(GetCACertificatesResult a_objCACertificateResult) {
        this.m_objCACertificateResult = a_objCACertificateResult;
    }

    public RequestCertificateResult getRequestCertificateResult() {
        return this.m_objRequestCertificateResult;
    }

    public RequestForeignCertificateResult getRequestForeignCertificateResult() {
        return this.m_objRequestForeignCertificateResult;
    }

    public String getRequestType() {
        return this.m_strRequestType;
    }

    public SpocResponse(String a_strRequestType) {
        super(null);
        this.m_strRequestType = a_strRequestType;
    }

    /**
     * In each case a null reply is recorded as NOT_FOUND before the return code is read, so the
     * null check has to come first.
     */
    protected void parse(Object a_objObject) {
        switch (this.m_strRequestType) {
            case "GET_CA_CERTIFICATE":
                this.m_objCACertificateResult = (GetCACertificatesResult)a_objObject;
                if (null == this.m_objCACertificateResult) {
                    this.m_strResultError = "NOT_FOUND";
                } else if (this.m_objCACertificateResult.getReturnCode().equals(GetCACertificatesReturnCodeType.FAILURE_INTERNAL_ERROR) || this.m_objCACertificateResult.getReturnCode().equals(GetCACertificatesReturnCodeType.FAILURE_SYNCHRONOUS_PROCESSING_NOT_POSSIBLE) || this.m_objCACertificateResult.getReturnCode().equals(GetCACertificatesReturnCodeType.FAILURE_SYNTAX)) {
                    // name() gives the enum constant's name, for example FAILURE_INTERNAL_ERROR,
                    // which becomes the result error.
                    this.m_strResultError = this.m_objCACertificateResult.getReturnCode().name();
                } else {
                    this.m_strResultError = "";
                }
                break;
            case "REQUEST_CERTIFICATE":
                this.m_objRequestCertificateResult = (RequestCertificateResult)a_objObject;
                if (null == this.m_objRequestCertificateResult) {
                    this.m_strResultError = "NOT_FOUND";
                } else if (this.m_objRequestCertificateResult.getReturnCode().equals(RequestCertificateReturnCodeType.FAILURE_INTERNAL_ERROR) || this.m_objRequestCertificateResult.getReturnCode().equals(RequestCertificateReturnCodeType.FAILURE_SYNCHRONOUS_PROCESSING_NOT_POSSIBLE) || this.m_objRequestCertificateResult.getReturnCode().equals(RequestCertificateReturnCodeType.FAILURE_SYNTAX)) {
                    this.m_strResultError = this.m_objRequestCertificateResult.getReturnCode().name();
                } else if (this.m_objRequestCertificateResult.getReturnCode().equals(RequestCertificateReturnCodeType.OK_RECEPTION_ACK)) {
                    // An acknowledgement leaves the error untouched, null on a fresh object, and
                    // sets the inherited asynchronous flag instead.
                    this.m_bIsAsyncResponseAvailable = true;
                } else {
                    // Any other return code counts as success and records an empty error.
                    this.m_strResultError = "";
                }
                break;
            case "REQUEST_FOREIGN_CERTIFICATE":
                this.m_objRequestForeignCertificateResult = (RequestForeignCertificateResult)a_objObject;
                if (null == this.m_objRequestForeignCertificateResult) {
                    this.m_strResultError = "NOT_FOUND";
                } else if (this.m_objRequestForeignCertificateResult.getReturnCode().equals(RequestForeignCertificateReturnCodeType.FAILURE_INTERNAL_ERROR) || this.m_objRequestForeignCertificateResult.getReturnCode().equals(RequestForeignCertificateReturnCodeType.FAILURE_SYNCHRONOUS_PROCESSING_NOT_POSSIBLE) || this.m_objRequestForeignCertificateResult.getReturnCode().equals(RequestForeignCertificateReturnCodeType.FAILURE_SYNTAX)) {
                    this.m_strResultError = this.m_objRequestForeignCertificateResult.getReturnCode().name();
                } else if (this.m_objRequestForeignCertificateResult.getReturnCode().equals(RequestForeignCertificateReturnCodeType.OK_RECEPTION_ACK)) {
                    // Handles an acknowledgement the same way as REQUEST_CERTIFICATE: error
                    // untouched, asynchronous flag set.
                    this.m_bIsAsyncResponseAvailable = true;
                } else {
                    this.m_strResultError = "";
                }
                break;
            // Any other request type leaves every result and the error null.
            default:
                break;
        }

    }
}
