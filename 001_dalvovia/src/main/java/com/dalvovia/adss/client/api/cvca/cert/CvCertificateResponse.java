package com.dalvovia.adss.client.api.cvca.cert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.certification.cvca.RequestCertificateResult;
import com.dalvovia.adss.protocol.certification.cvca.RequestCertificateReturnCodeType;

import org.w3c.dom.Document;

/**
 * Holds the result of a requestCertificate call. The status is "Success" only when the return code
 * is OK_CERT_AVAILABLE.
 */
public class CvCertificateResponse extends Response {
    private RequestCertificateResult m_objRequestCertificateResult = null;

    
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //----------------------------------------------------------------------------------------------------  
    /** Parameterize constructor sets error message and exception in case api was not able to complete successfully.
    
    * @param a_strErrorMessage describe the reason of failure.
    * @param ex holds exception in case any occurs.
    */
    protected CvCertificateResponse(String a_strErrorMessage, Exception ex){
        
        super(a_strErrorMessage, ex);
    }
    
    /**
    * default constructor.
    */
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //---------------------------------------------------------------------------------------------------- 
    public CvCertificateResponse(){
    }
    
    //----------------------------------------------------------------------------------------------------
    //                                  Protected and private methods
    //----------------------------------------------------------------------------------------------------  
    /** following method parse soap response object to retrieve values from them parameters are soap output.
    * @param a_objRequestCertificateResult holds soap response object.
    * set the relevant values into instant variables after soap result parsing.
    */
     @Override
     protected void parse(Object a_objRequestCertificateResult){
        
        try{
            
            // A null result is reported as FAILURE_INTERNAL_ERROR, and getRequestCertificateResult
            // then returns null.
            if(a_objRequestCertificateResult != null) {
                m_objRequestCertificateResult     = (RequestCertificateResult) a_objRequestCertificateResult;	        
                // Any other return code becomes the error message through its constant name, with
                // no exception attached, and the result stays available. A null return code throws
                // here and lands in the catch below.
                if(!m_objRequestCertificateResult.getReturnCode().equals(RequestCertificateReturnCodeType.OK_CERT_AVAILABLE)){
                    super.setError(m_objRequestCertificateResult.getReturnCode().name(), null);
                    m_strResponseStatus	= "Failure";                
                } else {
                     m_strResponseStatus	= "Success";
                } 
            } else {
                super.setError(RequestCertificateReturnCodeType.FAILURE_INTERNAL_ERROR.name(), null);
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
       
    public RequestCertificateResult getRequestCertificateResult() {
        return m_objRequestCertificateResult;
    }
    
    
    
    
    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
