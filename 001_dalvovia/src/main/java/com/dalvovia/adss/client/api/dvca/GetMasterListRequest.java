package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.certification.dvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.ASCDvcaWebServiceImplService;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.EACPKIDVProtocolType;

import javax.xml.ws.BindingProvider;

/**
 * Represents request to perform a Get Master List to the DVCA Foreign SPOC
 * Service.
 *
 *
 */
public class GetMasterListRequest extends SoapRequest {

    /**
     * Required: send refuses to call the service while this is null.
     */
    private CallbackIndicatorType m_objCallbackIndicatorType;
    /**
     * Message ID and response URL start as empty wrappers, so their getters work before any setter
     * has been called.
     */
    private OptionalMessageIDType m_objMessageID = new OptionalMessageIDType();
    private OptionalStringType m_objResponseURL = new OptionalStringType();
    private ASCDvcaWebServiceImplService m_objASCDvcaWebServiceImplService;

    /**
     * Constructor.
     *
     * @param a_strOriginatorId
     */
    public GetMasterListRequest(String a_strOriginatorId) {
        super(a_strOriginatorId);
    }

    /**
     * Constructor.
     */
    public GetMasterListRequest() {
        super(null);
    }

    /**
     * This method is used to send request to the specified URL.
     *
     * @param a_strServiceURL
     * @return Response object
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception {

        // Checked before any service object is built. A missing indicator is reported as a failed
        // GetMasterListResponse with a new NullPointerException as the cause, not thrown.
        if (null == getCallbackIndicatorType()) {
            return parseResponse("CallbackIndicator can not be null", new NullPointerException());
        }

        // Any Exception from creating the port, applying the binding or calling getMasterList is
        // returned as a failed response with its message and cause.
        try {
            this.m_objASCDvcaWebServiceImplService = new ASCDvcaWebServiceImplService();
            EACPKIDVProtocolType obj_port = m_objASCDvcaWebServiceImplService.getEACDVProtocolServicePort();

            // Service Object
            BindingProvider obj_bindingProvider = ((BindingProvider) obj_port);
            Object response = null;

            // Must run before getMasterList so that the call uses the binding set for this URL.
            populateBindingProvider(obj_bindingProvider, a_strServiceURL);

            response = obj_port.getMasterList(m_objCallbackIndicatorType, m_objMessageID, m_objResponseURL);
            return parseResponse(response);

        } catch (Exception ex) {
            return parseResponse(ex.getMessage(), ex);
        }
    }

    /**
     * Parse the response to do error handling
     *
     * @param a_objForeignSpocResponse response Object from service call
     */
    @Override
    protected Response parseResponse(Object a_objForeignSpocResponse) {
        GetMasterListResponse obj_MasterListResponse = new GetMasterListResponse();
        obj_MasterListResponse.parse(a_objForeignSpocResponse);
        return obj_MasterListResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new GetMasterListResponse(a_strErrorMessage, ex);
    }

    /**
     * get Callback Indicator
     *
     * @return call back indicator type
     */
    public CallbackIndicatorType getCallbackIndicatorType() {
        return m_objCallbackIndicatorType;
    }

    /**
     * set Callback Indicator
     *
     * @param CallbackIndicatorType
     */
    public void setCallbackIndicatorType(CallbackIndicatorType CallbackIndicatorType) {
        this.m_objCallbackIndicatorType = CallbackIndicatorType;
    }

    /**
     * Gets the MessageID
     *
     * @return messageID
     */
    public String getMessageID() {
        return this.m_objMessageID.getMessageID();
    }

    /**
     * Sets the Message ID
     *
     * @param MessageID
     */
    public void setMessageID(String MessageID) {
        m_objMessageID = new OptionalMessageIDType();
        m_objMessageID.setMessageID(MessageID);
    }

    /**
     * Gets the ResponseURL
     *
     * @return ResponseURL
     */
    public String getResponseURL() {
        return this.m_objResponseURL.getString();
    }

    /**
     * Sets the ResponseURL
     *
     * @param ResponseURL
     */
    public void setResponseURL(String ResponseURL) {
        m_objResponseURL = new OptionalStringType();
        m_objResponseURL.setString(ResponseURL);
    }
}
