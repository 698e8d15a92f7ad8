/*
 * Sends a certificate request that names a foreign CA to a CVCA SOAP web service and wraps the
 * outcome in a ForeignCertificateResponse. The setters fill five fields, including the foreign CA
 * reference string and the request bytes; send then builds a fresh service and port, has
 * populateBindingProvider set up the binding with the URL, and calls requestForeignCertificate
 * with those fields. Replies and exceptions both come back as response objects via the
 * parseResponse overloads.
 */
package com.dalvovia.adss.client.api.cvca.foreign.cert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.certification.cvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.cvca.service.impl.ASCCvcaWebServiceImplService;
import com.dalvovia.adss.protocol.certification.cvca.service.impl.EACPKICVCAProtocolType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

public class ForeignCertificateRequest extends SoapRequest 
{
    private ASCCvcaWebServiceImplService m_objASCCvcaWebServiceImplService = null;
    
    private CallbackIndicatorType m_objCallbackIndicator 	= null;
    private OptionalMessageIDType m_objOptionalMessageIDType 	= null;
    private OptionalStringType m_objOptionalStringType 		= null;
    /**
     * Passed to requestForeignCertificate between the optional string and the request bytes; it
     * stays null unless setForeignCAR is called.
     */
    private String m_strForeignCAR 				= null;
    /**
     * Holds the caller's array reference, not a copy, and is read only at send time.
     */
    private byte[] m_arrCertificateRequest 			= null;
    
    
    
    
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //----------------------------------------------------------------------------------------------------
    public ForeignCertificateRequest(){
        
        super(null);
    }
    
    /**
     * Takes the service endpoint URL; every request parameter must already be set, since send
     * reads the fields directly.
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception
    {
    	try {
    			
	            m_objASCCvcaWebServiceImplService									= new ASCCvcaWebServiceImplService();
	            EACPKICVCAProtocolType obj_port								= m_objASCCvcaWebServiceImplService.getASCCvcaWebServiceImplPort();
	            BindingProvider obj_bindingProvider							= (BindingProvider) obj_port;
	            // Must precede the remote call so the binding's request context is in place for
	            // it.
	            populateBindingProvider(obj_bindingProvider, a_strServiceURL);
	            
	            // The five arguments are sent in the order the generated port method declares;
	            // null fields are forwarded as null.
	            Object obj_response 										=(Object)obj_port.requestForeignCertificate(m_objCallbackIndicator, m_objOptionalMessageIDType, 
	            m_objOptionalStringType, m_strForeignCAR, m_arrCertificateRequest);	        
	            return parseResponse(obj_response);	        
		}catch(Exception ex){			
			// Any failure inside the try is turned into an error response, so the caller gets a
			// response object in both cases; the message may be null.
			return parseResponse(ex.getMessage(), ex);
		}      
    }
    @Override
    protected Response parseResponse(Object a_objCertificateResponse) {
        // Parsing of the raw reply is left to ForeignCertificateResponse.
        ForeignCertificateResponse obj_foreignCertificateResponse = new ForeignCertificateResponse();
        obj_foreignCertificateResponse.parse(a_objCertificateResponse);
        return obj_foreignCertificateResponse;
    }
          
    
    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new ForeignCertificateResponse(a_strErrorMessage, ex);
    }
     //----------------------------------------------------------------------------------------------------
    //                                      Setter methods
    //----------------------------------------------------------------------------------------------------
      
    public void setCallbackIndicatorType(CallbackIndicatorType a_objCallbackIndicatorType)
    {
        m_objCallbackIndicator = a_objCallbackIndicatorType;
    }
    
    
    public void setOptionalMessageIDType(OptionalMessageIDType a_objOptionalMessageIDType)
    {
        m_objOptionalMessageIDType = a_objOptionalMessageIDType;
    } 
    
    
    
    public void setOptionalStringType(OptionalStringType a_objOptionalStringType)
    {
        m_objOptionalStringType = a_objOptionalStringType;
    }
    
    
    
    /**
     * Stores the reference; later changes to the array before send are reflected in what is sent.
     */
    public void setCertificateRequest(byte[] a_arrCertificateRequest) {
        m_arrCertificateRequest = a_arrCertificateRequest;
    }
    
        
         
    
    /**
     * Stored as given and used only by send.
     */
    public void setForeignCAR(String a_strForeignCAR){
        
        m_strForeignCAR = a_strForeignCAR;
    }
    
    

    @Override
    protected Document toXML() throws Exception {
        
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
}
