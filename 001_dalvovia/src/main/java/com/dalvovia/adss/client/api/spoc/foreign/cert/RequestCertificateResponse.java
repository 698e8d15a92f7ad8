/*
 * Holds the outcome of requestCertificate and derives a Success or Failure status from the
 * server's result string. Unlike the substring checks elsewhere in this package, success requires
 * the result to equal OK_CERT_AVAILABLE, ignoring case. A null object becomes Failure with
 * INTERNAL_ERROR. Any other result becomes Failure with the result text as the error.
 */
package com.dalvovia.adss.client.api.spoc.foreign.cert;

import com.dalvovia.adss.client.api.Response;

import org.w3c.dom.Document;

/**
 * Implements SPOC RequestCertificate response
 */
public class RequestCertificateResponse extends Response {

    /**
     * Fully qualified because this class has the same simple name as the protocol type.
     */
    private com.dalvovia.adss.protocol.spoc.foreign.RequestCertificateResponse m_objRequestCertificateResponse = null;
    public static final String INTERNAL_ERROR = "failure_internal_error";
    public static final String OK_CERT_AVAILABLE = "ok_cert_available";

    protected RequestCertificateResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);  
    }

    public RequestCertificateResponse() {
    }

    /**
     * Parses RequestCertificate response
     * @param a_objRequestCertificateResponse
     */
    @Override
    protected void parse(Object a_objRequestCertificateResponse) {
        try {
            this.m_objRequestCertificateResponse = (com.dalvovia.adss.protocol.spoc.foreign.RequestCertificateResponse)a_objRequestCertificateResponse;
            // Tests the argument rather than the cast field; the two are null together, because
            // casting null yields null.
            if(a_objRequestCertificateResponse != null) {
                // Example: "OK_CERT_AVAILABLE" gives Success, while "ok_cert_pending" or
                // "failure_internal_error" gives Failure with that text as the error.
                if(!this.m_objRequestCertificateResponse.getResult().equalsIgnoreCase(OK_CERT_AVAILABLE)) {
                    super.setError(this.m_objRequestCertificateResponse.getResult(), null);
                    super.m_strResponseStatus = "Failure";
                } else {
                    super.m_strResponseStatus = "Success";
                }
            } else {
                super.setError(INTERNAL_ERROR, null);
                super.m_strResponseStatus = "Failure";
            }
        } catch (Exception ex) {
            // Records the message and cause of a cast or result-access failure but leaves the
            // status unset.
            super.setError(ex.getMessage(), ex);
        }
    }

    /**
     * Returns RequestCertificate response as returned by the server
     * @return RequestCertificate response as returned by the server
     */
    public com.dalvovia.adss.protocol.spoc.foreign.RequestCertificateResponse getCACertificatesResponse() {
        // Returns the cast protocol response, or null when parse has not run or was given null.
        return this.m_objRequestCertificateResponse;
    }

    /**
     * Not supported for this response.
     */
    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
