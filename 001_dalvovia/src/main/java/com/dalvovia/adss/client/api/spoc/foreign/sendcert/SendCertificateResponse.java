/*
 * Turns the SendCertificatesResponse returned by the foreign SPOC service into a Success or
 * Failure status, and keeps the raw reply for getSendCertificatesResponse.
 */
package com.dalvovia.adss.client.api.spoc.foreign.sendcert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.spoc.foreign.SendCertificatesResponse;

import org.w3c.dom.Document;

public class SendCertificateResponse extends Response {

    private SendCertificatesResponse m_objSendCertificateResponse = null;
    /**
     * Error text used when parse receives no reply at all.
     */
    public static final String INTERNAL_ERROR = "failure_internal_error";

    protected SendCertificateResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    public SendCertificateResponse() {
    }

    @Override
    protected void parse(Object a_objSendCertificateResponse) {
        if (a_objSendCertificateResponse != null) {
            m_objSendCertificateResponse = (SendCertificatesResponse) a_objSendCertificateResponse;
            // A result containing "failure" in any case counts as a failure and becomes the error
            // text. For example, "Failure_Invalid_Certificate" gives status Failure with that
            // text, while any other result gives Success.
            if (m_objSendCertificateResponse.getResult().toLowerCase().contains("failure")) {
                m_strResponseStatus = "Failure";
                super.setError(m_objSendCertificateResponse.getResult(), null);
            } else {
                m_strResponseStatus = "Success";
            }
        } else {
            m_strResponseStatus = "Failure";
            super.setError(SendCertificateResponse.INTERNAL_ERROR, null);
        }
    }

    /**
     * @return the m_objSendCertificateResponse
     */
    public SendCertificatesResponse getSendCertificatesResponse() {
        return m_objSendCertificateResponse;
    }

    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
