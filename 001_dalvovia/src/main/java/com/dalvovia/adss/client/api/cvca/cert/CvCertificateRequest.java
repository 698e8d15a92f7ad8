/*
 * Submits a certificate request to a CVCA SOAP web service through a generated JAX-WS client and
 * wraps the outcome in a CvCertificateResponse. A caller first supplies the callback indicator,
 * message ID, optional string and the certificate request bytes through the setters, then calls
 * send with the endpoint URL. send creates a new service and port for that call, lets the
 * inherited populateBindingProvider set up the port's binding with the URL, and invokes
 * requestCertificate with the four stored values. The reply goes to parseResponse(Object), and an
 * exception raised inside the try goes to parseResponse(String, Exception), so both paths return a
 * response object.
 */
package com.dalvovia.adss.client.api.cvca.cert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.certification.cvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.cvca.service.impl.ASCCvcaWebServiceImplService;
import com.dalvovia.adss.protocol.certification.cvca.service.impl.EACPKICVCAProtocolType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

public class CvCertificateRequest extends SoapRequest 
{
    /**
     * Overwritten on every send; no port or binding state is shared between calls.
     */
    private ASCCvcaWebServiceImplService m_objASCCvcaWebServiceImplService = null;
    
    /**
     * These parameters stay null until their setters run, and send forwards whatever is stored,
     * null or not, to requestCertificate.
     */
    private CallbackIndicatorType m_objCallbackIndicator 	= null;
    private OptionalMessageIDType m_objOptionalMessageIDType 	= null;
    private OptionalStringType m_objOptionalStringType 	= null;
    /**
     * Holds the encoded certificate request passed as the last argument of requestCertificate; the
     * setter stores the caller's array reference itself.
     */
    private byte[] m_arrCertificateRequest 	= null;
    
    
    
    
    //----------------------------------------------------------------------------------------------------
    //                                          Constructor
    //----------------------------------------------------------------------------------------------------
    public CvCertificateRequest(){
        
        // Passes null to the SoapRequest constructor; the request content is supplied through the
        // setters instead.
        super(null);
    }
    
  //----------------------------------------------------------------------------------------------------
    //                                      Public methods
    //----------------------------------------------------------------------------------------------------
     /**
     ************************************************************************************************************************
     * Below function sends the certificate request to the server.
     * @return response instance object
     * @throws Exception thrown exception
     ************************************************************************************************************************
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception
    {
    	try {
    			
	            // A new service per call means each send gets its own port proxy and binding.
	            m_objASCCvcaWebServiceImplService				= new ASCCvcaWebServiceImplService();
	            EACPKICVCAProtocolType obj_port								= m_objASCCvcaWebServiceImplService.getASCCvcaWebServiceImplPort();
	            // The cast holds because JAX-WS port proxies implement BindingProvider, which
	            // exposes the request context used for endpoint and call settings.
	            BindingProvider obj_bindingProvider							= (BindingProvider) obj_port;
	            // Has to come before requestCertificate, since request context settings only apply
	            // to invocations made after they are set.
	            populateBindingProvider(obj_bindingProvider, a_strServiceURL);
	            
	            // All four values are read here, at invocation time; changing a field, or the
	            // contents of the stored byte array, before this point changes what is sent.
	            Object obj_response 										=(Object)obj_port.requestCertificate(m_objCallbackIndicator, m_objOptionalMessageIDType, m_objOptionalStringType,
	            														m_arrCertificateRequest);	        
	            return parseResponse(obj_response);	        
		}catch(Exception ex){			
			// Errors from service creation, binding setup or the remote call are all returned as a
			// CvCertificateResponse rather than thrown; the message can be null when the exception
			// carries none.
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
        CvCertificateResponse obj_cvCertificateResponse = new CvCertificateResponse();
        // The reply object is passed on unchanged, and interpreting its content is left to the
        // response class.
        obj_cvCertificateResponse.parse(a_objCertificateResponse);
        return obj_cvCertificateResponse;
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
        // Builds the error variant of the response from the message and the caught exception.
        return new CvCertificateResponse(a_strErrorMessage, ex);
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
        // Only stores the reference; it takes effect on the next send.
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
        // A null here is forwarded to the service call unchanged.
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
        // Stored as given and read only when send runs.
        m_objOptionalStringType = a_objOptionalStringType;
    }
    
    
    /**
     * **********************************************************************************************************************
     * Below function is to set the certificate request
     * @param a_arrCertificateRequest certificate request to be sent in api
     * **********************************************************************************************************************
     */ 
    
    public void setCertificateRequest(byte[] a_arrCertificateRequest) {
        // Keeps the caller's array rather than a copy, so later writes to that array before send
        // alter the bytes sent.
        m_arrCertificateRequest = a_arrCertificateRequest;
    }

    @Override
    protected Document toXML() throws Exception {
        
        
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
    
    
}
