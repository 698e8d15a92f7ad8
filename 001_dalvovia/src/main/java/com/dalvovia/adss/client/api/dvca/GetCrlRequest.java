package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.certification.dvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.dvca.GetCrlListResult;
import com.dalvovia.adss.protocol.certification.dvca.OptionalIntegerType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.ASCDvcaWebServiceImplService;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.EACPKIDVProtocolType;

import java.math.BigInteger;

import javax.xml.ws.BindingProvider;

/**
 * Represents request to perform a Get CRL List to the DVCA Foreign SPOC
 * Service.
 *
 *
 */
public class GetCrlRequest extends SoapRequest {

    private CallbackIndicatorType m_objCallbackIndicatorType;
    /**
     * These optional parts start as empty wrappers rather than null, so the getters below can read
     * them before any setter has been called.
     */
    private OptionalMessageIDType m_objMessageID = new OptionalMessageIDType();
    private OptionalStringType m_objCountry = new OptionalStringType();
    private OptionalIntegerType m_objBatchSize = new OptionalIntegerType();
    private OptionalIntegerType m_objPageNumber = new OptionalIntegerType();
    private ASCDvcaWebServiceImplService m_objASCDvcaWebServiceImplService;

    /**
     * Constructor.
     *
     * @param a_strOriginatorId
     */
    public GetCrlRequest(String a_strOriginatorId) {
        // The originator ID is handed to SoapRequest; the no-argument constructor passes null.
        super(a_strOriginatorId);
    }

    /**
     * Constructor.
     */
    public GetCrlRequest() {
        super(null);
    }

    /**
     * This method is used to send request to the specified URL.
     *
     * @param a_strServiceURL
     * @return Response
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception {
        // Any Exception from creating the port, applying the binding or calling getCrlList is not
        // thrown. It becomes a GetCrlResponse holding its message and cause.
        try {
            this.m_objASCDvcaWebServiceImplService = new ASCDvcaWebServiceImplService();
            EACPKIDVProtocolType obj_port = m_objASCDvcaWebServiceImplService.getEACDVProtocolServicePort();
            // Service Object
            BindingProvider obj_bindingProvider = ((BindingProvider) obj_port);
            GetCrlListResult obj_response = null;
            // Must come before getCrlList so that the call uses the binding set for this URL.
            populateBindingProvider(obj_bindingProvider, a_strServiceURL);
            obj_response = obj_port.getCrlList(m_objMessageID, m_objCountry, m_objBatchSize, m_objPageNumber);
            return parseResponse(obj_response);
        } catch (Exception ex) {
            return parseResponse(ex.getMessage(), ex);
        }
    }

    /**
     * Parse the response to do error handling
     *
     * @param a_objForeignSpocResponse response Object from service call
     * @return a GetCrlResponse object
     */
    @Override
    protected Response parseResponse(Object a_objForeignSpocResponse) {
        GetCrlResponse obj_CrlListResponse = new GetCrlResponse();
        obj_CrlListResponse.parse(a_objForeignSpocResponse);
        return obj_CrlListResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new GetCrlResponse(a_strErrorMessage, ex);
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
     * Gets the Message ID
     *
     * @return messageID.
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
     * Gets the country
     *
     * @return Country
     */
    public String getCountry() {
        return this.m_objCountry.getString();
    }

    /**
     * Sets the country
     *
     * @param countryCode
     */
    public void setCountry(String countryCode) {
        // Unlike the other setters, this updates the existing wrapper in place instead of
        // replacing it.
        this.m_objCountry.setString(countryCode);
    }

    /**
     * Gets the batch size
     *
     * @return batchSize
     */
    public OptionalIntegerType getBatchSize() {
        return this.m_objBatchSize;
    }

    /**
     * sets batch size
     *
     * @param a_batchSize
     */
    public void setBatchSize(BigInteger a_batchSize) {
        // A new wrapper replaces the old one, so an OptionalIntegerType returned earlier by
        // getBatchSize no longer affects the request.
        this.m_objBatchSize = new OptionalIntegerType();
        this.m_objBatchSize.setInteger(a_batchSize);
    }

    /**
     * Gets the page number
     *
     * @return pageNumber
     */
    public OptionalIntegerType getPageNumber() {
        return this.m_objPageNumber;
    }

    /**
     * Sets the Page number
     *
     * @param a_pageNumber
     */
    public void setPageNumber(BigInteger a_pageNumber) {
        // As with batch size, a wrapper returned earlier by getPageNumber is detached from the
        // request once this runs.
        this.m_objPageNumber = new OptionalIntegerType();
        this.m_objPageNumber.setInteger(a_pageNumber);
    }
}
