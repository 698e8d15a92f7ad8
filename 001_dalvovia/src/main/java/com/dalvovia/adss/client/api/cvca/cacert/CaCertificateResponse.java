package com.dalvovia.adss.client.api.cvca.cacert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.certification.cvca.GetCACertificatesResult;
import com.dalvovia.adss.protocol.certification.cvca.GetCACertificatesReturnCodeType;

import org.w3c.dom.Document;

/**
 * Holds the result of a getCACertificates call. The status is "Success" only when the return code
 * is OK_CERT_AVAILABLE.
 */
public class CaCertificateResponse extends Response {
    private GetCACertificatesResult m_objGetCACertificatesResult = null;

    
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //----------------------------------------------------------------------------------------------------  
    /** Parameterize constructor sets error message and exception in case api was not able to complete successfully.
    
    * @param a_strErrorMessage describe the reason of failure.
    * @param ex holds exception in case any occurs.
    */
    protected CaCertificateResponse(String a_strErrorMessage, Exception ex){
        
        super(a_strErrorMessage, ex);
    }
    
    /**
    * default constructor.
    */
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //---------------------------------------------------------------------------------------------------- 
    public CaCertificateResponse(){
    }
    
    //----------------------------------------------------------------------------------------------------
    //                                  Protected and private methods
    //----------------------------------------------------------------------------------------------------  
    /** following method parse soap response object to retrieve values from them parameters are soap output.
    * @param a_objGetCACertificatesResult holds soap response object.
    * set the relevant values into instant variables after soap result parsing.
    */
     @Override
     protected void parse(Object a_objGetCACertificatesResult){
        
        try{
            
            // A null result is reported as FAILURE_INTERNAL_ERROR, and getCACertificatesResult
            // then returns null.
            if(a_objGetCACertificatesResult != null) {
                m_objGetCACertificatesResult     = (GetCACertificatesResult) a_objGetCACertificatesResult;	        
                // Any other return code becomes the error message through its constant name, with
                // no exception attached. The result object is still kept so the caller can inspect
                // it. A null return code throws here and ends in the catch below.
                if(!m_objGetCACertificatesResult.getReturnCode().equals(GetCACertificatesReturnCodeType.OK_CERT_AVAILABLE)){
                    super.setError(m_objGetCACertificatesResult.getReturnCode().name(), null);
                    m_strResponseStatus	= "Failure";                
                } else {
                     m_strResponseStatus	= "Success";
                } 
            } else {
                super.setError(GetCACertificatesReturnCodeType.FAILURE_INTERNAL_ERROR.name(), null);
                m_strResponseStatus	= "Failure";
            }
        }catch(Exception ex){
            // m_strResponseStatus is not set on this path, so it keeps whatever value it already
            // had.
            super.setError(ex.getMessage(), ex);
        }
    }
    
    
    //---------------------------------------------------------------------------------------------------- 
    //                                       Getter methods
    //---------------------------------------------------------------------------------------------------- 
    public GetCACertificatesResult getCACertificatesResult() {
        return m_objGetCACertificatesResult;
    }

    @Override
    public Document toXML() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
