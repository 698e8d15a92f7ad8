/*
 * Asks a CVCA SOAP web service for CA certificates through a generated JAX-WS client and wraps the
 * outcome in a CaCertificateResponse. A caller sets the callback indicator, message ID and
 * optional string through the setters, then calls send with the endpoint URL. send reads those
 * three fields at call time, builds a fresh service and port, hands the port's binding and the URL
 * to the inherited populateBindingProvider, and invokes getCACertificates. Both a reply and an
 * exception raised inside send's try become a response object through the two parseResponse
 * overloads.
 */
package com.dalvovia.adss.client.api.cvca.cacert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.certification.cvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.cvca.service.impl.ASCCvcaWebServiceImplService;
import com.dalvovia.adss.protocol.certification.cvca.service.impl.EACPKICVCAProtocolType;

import javax.xml.ws.BindingProvider;

public class CaCertificateRequest extends SoapRequest 
{
    /**
     * Replaced on every send, so a port or binding setting from one call never carries over to the
     * next.
     */
    private ASCCvcaWebServiceImplService m_objASCCvcaWebServiceImplService 	= null;
    
    /**
     * These three parameters stay null unless their setters are called, and send passes them to
     * getCACertificates exactly as stored, nulls included.
     */
    private CallbackIndicatorType m_objCallbackIndicator 			= null;
    private OptionalMessageIDType m_objOptionalMessageIDType 		= null;
    private OptionalStringType m_objOptionalStringType 			= null;
    
    
    
    
    
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //----------------------------------------------------------------------------------------------------
    public CaCertificateRequest(){
        
        // Passes null to the SoapRequest constructor; every value the CA certificate call needs
        // arrives later through the setters.
        super(null);
    }
    
     //----------------------------------------------------------------------------------------------------
    //                                      Public methods
    //----------------------------------------------------------------------------------------------------
     /**
     ************************************************************************************************************************
     * Below function sends request to the server for CA certificates.
     * @return response instance object
     * @throws Exception thrown exception
     ************************************************************************************************************************
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception
    {
    	try {
	            // A new service object is created on each send, so every request gets its own port
	            // proxy.
	            m_objASCCvcaWebServiceImplService				= new ASCCvcaWebServiceImplService();
	            EACPKICVCAProtocolType obj_port								= m_objASCCvcaWebServiceImplService.getASCCvcaWebServiceImplPort();
	            // JAX-WS port proxies implement BindingProvider, which is what lets the endpoint
	            // and request context be set on the port.
	            BindingProvider obj_bindingProvider							= (BindingProvider) obj_port;
	            // Runs before the operation is invoked, since request context settings only affect
	            // calls made after they are set.
	            populateBindingProvider(obj_bindingProvider, a_strServiceURL);
	            
	            // The three parameters are sent as they stand at this moment; a setter called
	            // later changes only the next send.
	            Object obj_response 										=(Object)obj_port.getCACertificates(m_objCallbackIndicator, m_objOptionalMessageIDType, m_objOptionalStringType);	        
	            return parseResponse(obj_response);	        
		}catch(Exception ex){			
			// Any failure in the try, from building the service to the remote call, becomes an
			// error response instead of propagating; getMessage can be null for exceptions created
			// without a message.
			return parseResponse(ex.getMessage(), ex);
		}     
    }
    
     /**
     * **********************************************************************************************************************
     * Below function will create instance of response object base on the soap response and will return back.
     *
     * @param a_objCertificateResponse SOAP response object
     * @return response instance object
     * **********************************************************************************************************************
     */   
    @Override
    protected Response parseResponse(Object a_objCertificateResponse) {
        CaCertificateResponse obj_caCertificateResponse = new CaCertificateResponse();
        // The raw reply is handed to the response object unchanged, and all extraction of its
        // content happens there.
        obj_caCertificateResponse.parse(a_objCertificateResponse);
        return obj_caCertificateResponse;
    }
          
    /**
     * **********************************************************************************************************************
     * Below function will create instance of response object base on exception occured during request invoking.
     * @param a_strErrorMessage exception message
     * @param ex exception occured.
     * @return response instance object
     * **********************************************************************************************************************
     */ 
    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new CaCertificateResponse(a_strErrorMessage, ex);
    }
            //----------------------------------------------------------------------------------------------------
    //                                      Setter methods
    //----------------------------------------------------------------------------------------------------
      
    /**
     * **********************************************************************************************************************
     * Below function is to set callback indicator
     * @param a_objCallbackIndicatorType Callback Indicator
     * **********************************************************************************************************************
     */ 

    public void setCallbackIndicatorType(CallbackIndicatorType a_objCallbackIndicatorType)
    {
        // Only stores the reference; send reads it at call time, so it must be set before send.
        m_objCallbackIndicator = a_objCallbackIndicatorType;
    }
    
	/**
     * **********************************************************************************************************************
     * Below function is to set request's messageID.
     * @param a_objOptionalMessageIDType message ID
     * **********************************************************************************************************************
     */ 
    public void setOptionalMessageIDType(OptionalMessageIDType a_objOptionalMessageIDType)
    {
        // Stored as given; a null value is passed through to the service call as null.
        m_objOptionalMessageIDType = a_objOptionalMessageIDType;
    } 
    
   
    /**
     * **********************************************************************************************************************
     * Below function is to set optional string
     * @param a_objOptionalStringType optional string
     * **********************************************************************************************************************
     */ 
    public void setOptionalStringType(OptionalStringType a_objOptionalStringType)
    {
        // Stored as given and read only by send.
        m_objOptionalStringType = a_objOptionalStringType;
    }
}
