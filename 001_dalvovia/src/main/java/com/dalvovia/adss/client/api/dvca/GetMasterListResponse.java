package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.certification.dvca.GetMasterListResult;
import com.dalvovia.adss.protocol.certification.dvca.GetMasterListReturnCodeType;

import org.w3c.dom.Document;

/**
 * Represents a getMasterList Response from the DV CA Service
 */
public class GetMasterListResponse extends Response {

    /**
     * Set by parse; null before it runs.
     */
    private GetMasterListResult m_objMasterListResult;

    /**
     * Constructor
     *
     * @param a_strErrorMessage
     * @param ex
     */
    protected GetMasterListResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    /**
     * Constructor
     */
    public GetMasterListResponse() {
    }

    /**
     * This method is used to parse getMasterList result code which is received
     * as response from SOAP request.
     *
     * @param a_objObject response from SOAP request.
     */
    @Override
    protected void parse(Object a_objObject) {

        // Any input that is not a GetMasterListResult, null included, gets a new result with
        // FAILURE_INTERNAL_ERROR, so getMasterListResult is never null after parse.
        if (null != a_objObject && a_objObject instanceof GetMasterListResult) {
            m_objMasterListResult = (GetMasterListResult) a_objObject;
            
            // Success rests on the code's value containing "ok". Every other code sets Failure and
            // records the code as the error.
            if (m_objMasterListResult.getReturnCode().value().contains("ok")) {
                this.m_strResponseStatus = "Success";
            } else {
                this.m_strResponseStatus = "Failure";
                super.setError(m_objMasterListResult.getReturnCode().toString(), null);
            } 
        } else {
            this.m_strResponseStatus = "Failure";
            m_objMasterListResult = new GetMasterListResult();
            m_objMasterListResult.setReturnCode(GetMasterListReturnCodeType.FAILURE_INTERNAL_ERROR);
            super.setError(GetMasterListReturnCodeType.FAILURE_INTERNAL_ERROR.toString(), null);
            
        }
    }

    /**
     * This method returns MasterListResult.
     *
     * @return GetMasterListResult.
     */
    public GetMasterListResult getMasterListResult() {
        return this.m_objMasterListResult;
    }

    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
