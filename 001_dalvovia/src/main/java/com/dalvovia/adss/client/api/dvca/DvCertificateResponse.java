package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.certification.dvca.RequestCertificateResult;
import com.dalvovia.adss.protocol.certification.dvca.RequestCertificateReturnCodeType;

import org.w3c.dom.Document;

/**
 * Represents a Certificate Response from the DV CA Service.
 */
public class DvCertificateResponse extends Response {

    /**
     * Null until parse receives a non-null result.
     */
    private RequestCertificateResult m_objRequestCertificateResult = null;

    /**
     * Constructor.
     *
     * @param a_strErrorMessage
     * @param ex
     */
    protected DvCertificateResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    /**
     * Constructor.
     */
    public DvCertificateResponse() {
    }

    /**
     * This method is used to parse RequestCertificateResult result code which is
     * received as response from SOAP request.
     *
     * @param a_objRequestCertificateResult response from SOAP request.
     */
    @Override
    protected void parse(Object a_objRequestCertificateResult) {
        // A null result is reported as FAILURE_INTERNAL_ERROR. A return code whose name starts
        // with FAILURE marks the response failed, with that name as the error; every other code
        // counts as success. An Exception here, such as from casting a result of another type or
        // reading a missing return code, is recorded with its cause, and the status is not set on
        // that path.
        try {
            if (null != a_objRequestCertificateResult) {
                this.m_objRequestCertificateResult = (RequestCertificateResult) a_objRequestCertificateResult;

                if (this.m_objRequestCertificateResult.getReturnCode().name().startsWith("FAILURE")) {
                    super.setError(this.m_objRequestCertificateResult.getReturnCode().name(), null);
                    this.m_strResponseStatus = "Failure";
                } else {
                    this.m_strResponseStatus = "Success";
                }
            } else {
                super.setError(RequestCertificateReturnCodeType.FAILURE_INTERNAL_ERROR.name(), null);
                this.m_strResponseStatus = "Failure";
            }
        } catch (Exception ex) {
            super.setError(ex.getMessage(), ex);
        }
    }

    /**
     * This method returns RequestCertificateResult.
     *
     * @return requestCertificate result.
     */
    public RequestCertificateResult getRequestCertificateResult() {
        return this.m_objRequestCertificateResult;
    }

    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
