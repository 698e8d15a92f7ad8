package com.dalvovia.adss.client.api.cvca.foreign.cert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.certification.cvca.RequestForeignCertificateResult;
import com.dalvovia.adss.protocol.certification.cvca.RequestForeignCertificateReturnCodeType;

import org.w3c.dom.Document;

/**
 * Holds the result of a requestForeignCertificate call. The status is "Success" only when the
 * return code is OK_CERT_AVAILABLE.
 */
public class ForeignCertificateResponse extends Response {
    private RequestForeignCertificateResult m_objRequestForeignCertificateResult = null;

    
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //----------------------------------------------------------------------------------------------------  
    /** Parameterize constructor sets error message and exception in case api was not able to complete successfully.
    
    * @param a_strErrorMessage describe the reason of failure.
    * @param ex holds exception in case any occurs.
    */
    protected ForeignCertificateResponse(String a_strErrorMessage, Exception ex){
        
        super(a_strErrorMessage, ex);
    }
    
    /**
    * default constructor.
    */
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //---------------------------------------------------------------------------------------------------- 
    public ForeignCertificateResponse(){
    }
    
    //----------------------------------------------------------------------------------------------------
    //                                  Protected and private methods
    //----------------------------------------------------------------------------------------------------  
    /** following method parse soap response object to retrieve values from them parameters are soap output.
    * @param a_objRequestForeignCertificateResult holds soap response object.
    * set the relevant values into instant variables after soap result parsing.
    */
     @Override
     protected void parse(Object a_objRequestForeignCertificateResult){
        
        try{
            // The cast runs before the null check. A null argument gives a null field, while an
            // object of another type throws ClassCastException and goes to the catch.
            m_objRequestForeignCertificateResult     = (RequestForeignCertificateResult) a_objRequestForeignCertificateResult;
            if(m_objRequestForeignCertificateResult != null) {
                
                // Any other return code becomes the error message through its constant name, with
                // no exception attached, and the result stays available. A null return code throws
                // here and lands in the catch below.
                if(!m_objRequestForeignCertificateResult.getReturnCode().equals(RequestForeignCertificateReturnCodeType.OK_CERT_AVAILABLE)){
                    super.setError(m_objRequestForeignCertificateResult.getReturnCode().name(), null);
                    m_strResponseStatus	= "Failure";                
                } else {
                     m_strResponseStatus	= "Success";
                } 
            } else {
                // A null result is reported as FAILURE_INTERNAL_ERROR, and
                // getRequestForeignCertificateResult then returns null.
                super.setError(RequestForeignCertificateReturnCodeType.FAILURE_INTERNAL_ERROR.name(), null);
                m_strResponseStatus	= "Failure";
            }
        }catch(Exception ex){
            // The status is not set on this path, so it keeps its prior value.
            super.setError(ex.getMessage(), ex);
        }
    }
    
    
    //---------------------------------------------------------------------------------------------------- 
    //                                       Getter methods
    //---------------------------------------------------------------------------------------------------- 
    public RequestForeignCertificateResult getRequestForeignCertificateResult() {
        return m_objRequestForeignCertificateResult;
    }
    
    

    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
