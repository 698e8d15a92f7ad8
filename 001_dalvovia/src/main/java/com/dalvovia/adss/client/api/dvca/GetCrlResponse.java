package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.certification.dvca.GetCrlListResult;
import com.dalvovia.adss.protocol.certification.dvca.GetCrlListReturnCodeType;

import org.w3c.dom.Document;

/**
 * Represents a getCrlList Response from the DV CA Service
 *
 *
 */
public class GetCrlResponse extends Response {

    /**
     * Null until parse runs; after parse it is never null.
     */
    private GetCrlListResult m_objCrlListResult;

    /**
     * Constructor
     *
     * @param a_strErrorMessage
     * @param ex
     */
    protected GetCrlResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    /**
     * Constructor
     */
    public GetCrlResponse() {
    }

    /**
     * This method is used to parse getCrlListResult result code which is
     * received as response from SOAP request.
     *
     * @param a_objObject response from SOAP request.
     */
    @Override
    protected void parse(Object a_objObject) {

        // Any input that is not a GetCrlListResult, null included, yields a new result carrying
        // FAILURE_INTERNAL_ERROR, so callers always get a result to inspect.
        if (null != a_objObject && a_objObject instanceof GetCrlListResult) {
            m_objCrlListResult = (GetCrlListResult) a_objObject;

            // Success is decided by the code's value containing "ok", not by a FAILURE prefix on
            // the name. Every other code becomes Failure, with the code recorded as the error.
            if (m_objCrlListResult.getReturnCode().value().contains("ok")) {
                this.m_strResponseStatus = "Success";
            } else {
                this.m_strResponseStatus = "Failure";
                super.setError(m_objCrlListResult.getReturnCode().toString(), null);
            }
        } else {
            this.m_strResponseStatus = "Failure";
            m_objCrlListResult = new GetCrlListResult();
            m_objCrlListResult.setReturnCode(GetCrlListReturnCodeType.FAILURE_INTERNAL_ERROR);
            super.setError(GetCrlListReturnCodeType.FAILURE_INTERNAL_ERROR.toString(), null);
        }
    }

    /**
     * This method returns CrlListResult.
     *
     * @return crlListResult.
     */
    public GetCrlListResult getCrlListResult() {
        return this.m_objCrlListResult;
    }

    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
