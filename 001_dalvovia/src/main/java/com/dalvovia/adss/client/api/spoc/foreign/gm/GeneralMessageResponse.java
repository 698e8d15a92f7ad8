package com.dalvovia.adss.client.api.spoc.foreign.gm;

import com.dalvovia.adss.client.api.Response;

import java.util.Locale;

import org.w3c.dom.Document;

/**
 * Implements SPOC GeneralMessage response
 */
public class GeneralMessageResponse extends Response {

    private com.dalvovia.adss.protocol.spoc.foreign.GeneralMessageResponse m_objGeneralMessageResponse = null;
    public static final String INTERNAL_ERROR = "failure_internal_error";

    /**
     * Used when send fails; the stored reply then stays null.
     */
    protected GeneralMessageResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);  
    }

    public GeneralMessageResponse() {
    }

    /**
     * Parse GeneralMessage response 
     * @param a_objGeneralMessageResponse
     */
    @Override
    protected void parse(Object a_objGeneralMessageResponse) {
        // There is no try/catch here: a wrong reply type or null result throws out of parse, and
        // the caller must handle it.
        if(a_objGeneralMessageResponse != null) {
            this.m_objGeneralMessageResponse = (com.dalvovia.adss.protocol.spoc.foreign.GeneralMessageResponse)a_objGeneralMessageResponse;
            // Any result containing "failure", in any letter case, is treated as an error; all other
            // results count as success.
            if(this.m_objGeneralMessageResponse.getResult().toLowerCase(Locale.ROOT).contains("failure")) {
                super.m_strResponseStatus = "Failure";
                super.setError(this.m_objGeneralMessageResponse.getResult(), null);
            } else {
                super.m_strResponseStatus = "Success";
            }
        } else {
            // A null reply becomes Failure with INTERNAL_ERROR.
            super.m_strResponseStatus = "Failure";
            super.setError(INTERNAL_ERROR, null);
        }
    }

    /**
     * Returns GeneralMessage response as returned by the server
     * @return GeneralMessage response as returned by the server
     */
    public com.dalvovia.adss.protocol.spoc.foreign.GeneralMessageResponse getGeneralMessageResponse() {
        return this.m_objGeneralMessageResponse;
    }
    
    /**
     * Not supported for this response.
     */
    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
