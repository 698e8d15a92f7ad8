/*
 * Turns the object returned by the service's getCACertificates call into a Response with a Success
 * or Failure status and, on failure, an error string, while keeping the typed result for callers
 * through getCACertificatesResult.
 */
package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.certification.dvca.GetCACertificatesResult;
import com.dalvovia.adss.protocol.certification.dvca.GetCACertificatesReturnCodeType;

import org.w3c.dom.Document;

public class GetCaCertificateResponse extends Response {

    /**
     * Stays null when parse receives null or an object of another type, since the cast fails
     * before the assignment.
     */
    private GetCACertificatesResult m_objGetCACertificatesResult = null;

    /**
     * Constructor
     *
     * @param a_strErrorMessage
     * @param ex
     */
    protected GetCaCertificateResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    /**
     * Constructor
     */
    public GetCaCertificateResponse() {
    }

    /**
     * This method is used to parse getCACertificateResult result code which is
     * received as response from SOAP request.
     *
     * @param a_objGetCACertificatesResult response from SOAP request.
     */
    @Override
    protected void parse(Object a_objGetCACertificatesResult) {
        try {
            if (null != a_objGetCACertificatesResult) {
                this.m_objGetCACertificatesResult = (GetCACertificatesResult) a_objGetCACertificatesResult;

                // Only the enum constant's name is checked: a code such as FAILURE_INTERNAL_ERROR
                // starts with FAILURE and becomes the error text, and any other code counts as
                // Success.
                if (this.m_objGetCACertificatesResult.getReturnCode().name().startsWith("FAILURE")) {
                    super.setError(this.m_objGetCACertificatesResult.getReturnCode().name(), null);
                    this.m_strResponseStatus = "Failure";
                } else {
                    this.m_strResponseStatus = "Success";
                }
            } else {
                super.setError(GetCACertificatesReturnCodeType.FAILURE_INTERNAL_ERROR.name(), null);
                this.m_strResponseStatus = "Failure";
            }
        } catch (Exception ex) {
            // A wrong result type or a null return code lands here; the error is recorded from the
            // exception, but the status field is not assigned on this path.
            super.setError(ex.getMessage(), ex);
        }
    }

    public GetCACertificatesResult getCACertificatesResult() {
        return this.m_objGetCACertificatesResult;
    }

    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
