package com.dalvovia.adss.client.api.spoc.foreign.cacert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.spoc.foreign.GetCACertificatesResponse;

import org.w3c.dom.Document;

/**
 * Implements SPOC getCACertificates response
 */
public class CaCertificateResponse extends Response {

    private GetCACertificatesResponse m_objGetCACertificatesResponse = null;
    public static final String INTERNAL_ERROR = "failure_internal_error";

    /**
     * Used by the request when sending fails before any server reply exists; the response object
     * then stays null.
     */
    protected CaCertificateResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);  
    }

    /**
     * C'tor
     */
    public CaCertificateResponse() {
    }

    /**
     * Parses getCACertificates response 
     * @param a_objGetCACertificatesResult
     */
    @Override
    protected void parse(Object a_objGetCACertificatesResult) {
        // Any result containing "failure", in any letter case, counts as failure, e.g.
        // "failure_internal_error"; every other result counts as success.
        try {
            this.m_objGetCACertificatesResponse = (GetCACertificatesResponse)a_objGetCACertificatesResult;
            if(this.m_objGetCACertificatesResponse != null) {
                if(this.m_objGetCACertificatesResponse.getResult().toLowerCase(java.util.Locale.ROOT).contains("failure")) {
                    super.m_strResponseStatus = "Failure";
                    super.setError(this.m_objGetCACertificatesResponse.getResult(), null);
                } else {
                    super.m_strResponseStatus = "Success";
                }
            } else {
                // A null reply is reported with INTERNAL_ERROR so callers always get an error
                // code.
                super.m_strResponseStatus = "Failure";
                super.setError(INTERNAL_ERROR, null);
            }
        } catch (Exception ex) {
            // A wrong reply type or a null result lands here; only the error is recorded and the
            // status is left unassigned.
            super.setError(ex.getMessage(), ex);
        }

    }

    /**
     * Returns GetCACertificates response as returned by the server
     * @return GetCACertificates response as returned by the server
     */
    public GetCACertificatesResponse getCACertificatesResponse() {
        return this.m_objGetCACertificatesResponse;
    }

    /**
     * Not supported for this response.
     */
    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
