package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.certification.dvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.ASCDvcaWebServiceImplService;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.EACPKIDVProtocolType;

import javax.xml.ws.BindingProvider;

/** Gets CA Certificate requests on SOAP
 *
 *
 */
public class GetCaCertificateRequest extends SoapRequest {

    /**
     * Replaced by a new service object on every send.
     */
    private ASCDvcaWebServiceImplService m_objASCDvcaWebServiceImplService = null;
    private CallbackIndicatorType m_objCallbackIndicator = null;
    private OptionalMessageIDType m_objOptionalMessageIDType = null;
    /**
     * Parts left unset stay null and are passed to getCACertificates as null.
     */
    private OptionalStringType m_objOptionalStringType = null;

    /**
     * Constructor
     */
    public GetCaCertificateRequest() {
        super(null);
    }

    /** This method is used to send request to the specified URL.
     *
     * @param a_strServiceURL
     * @return Response Object
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception {
        // Any Exception from creating the port, applying the binding or calling getCACertificates
        // is not rethrown. It becomes a GetCaCertificateResponse carrying the message and cause.
        try {
            this.m_objASCDvcaWebServiceImplService = new ASCDvcaWebServiceImplService();
            EACPKIDVProtocolType obj_port = m_objASCDvcaWebServiceImplService.getEACDVProtocolServicePort();

            // Service Object
            BindingProvider obj_bindingProvider = ((BindingProvider) obj_port);
            Object obj_response = null;

            // Must run before getCACertificates so that the call uses the binding set up for this
            // URL.
            populateBindingProvider(obj_bindingProvider, a_strServiceURL);
            obj_response = obj_port.getCACertificates(m_objCallbackIndicator, m_objOptionalMessageIDType, m_objOptionalStringType);
            // Success or failure is decided by the return code in GetCaCertificateResponse.parse.
            return parseResponse(obj_response);
        } catch (Exception ex) {
            return parseResponse(ex.getMessage(), ex);
        }
    }

    /**
     * This method is used to parse the response received from the SOAP
     * request.
     *
     * @param a_objCertificateResponse
     * @return a GetCaCertificateResponse object
     */
    @Override
    protected Response parseResponse(Object a_objCertificateResponse) {
        GetCaCertificateResponse obj_caCertificateResponse = new GetCaCertificateResponse();
        obj_caCertificateResponse.parse(a_objCertificateResponse);
        return obj_caCertificateResponse;
    }

    /**
     * This is a stub method to parse errors when sending requests.
     *
     * @param a_strErrorMessage
     * @param ex
     * @return a GetCaCertificateResponse object with the passed error message
     */
    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new GetCaCertificateResponse(a_strErrorMessage, ex);
    }

    /**
     * sets the CallbackIndicatorType
     *
     * @param a_objCallbackIndicatorType
     */
    public void setCallbackIndicatorType(CallbackIndicatorType a_objCallbackIndicatorType) {
        this.m_objCallbackIndicator = a_objCallbackIndicatorType;
    }

    /**
     * sets the OptionalMessageIDType
     *
     * @param a_objOptionalMessageIDType
     */
    public void setOptionalMessageIDType(OptionalMessageIDType a_objOptionalMessageIDType) {
        this.m_objOptionalMessageIDType = a_objOptionalMessageIDType;
    }

    /**
     * sets the OptionalStringType
     *
     * @param a_objOptionalStringType
     */
    public void setOptionalStringType(OptionalStringType a_objOptionalStringType) {
        this.m_objOptionalStringType = a_objOptionalStringType;
    }
}
