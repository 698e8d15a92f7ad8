/*
 * Service endpoint interface for the EAC PKI CVCA protocol port, with three SOAP operations:
 * GetMasterList, GetDefectList and GetCrlList. The master list and defect list calls take a
 * callback indicator, an optional message ID and an optional response URL. The CRL list call takes
 * an optional message ID, country, batch size and page number. Under the RPC-style binding, each
 * call is sent as a wrapper element named by operationName, with one child per partName, and each
 * reply is read from the part named Result. The proxy returned by ASCNPKDWebServiceImplService
 * implements this interface.
 */
package com.dalvovia.adss.protocol.npkd.service.impl;

import com.dalvovia.adss.protocol.npkd.CallbackIndicatorType;
import com.dalvovia.adss.protocol.npkd.GetCrlListResult;
import com.dalvovia.adss.protocol.npkd.GetDefectListResult;
import com.dalvovia.adss.protocol.npkd.GetMasterListResult;
import com.dalvovia.adss.protocol.npkd.ObjectFactory;
import com.dalvovia.adss.protocol.npkd.OptionalIntegerType;
import com.dalvovia.adss.protocol.npkd.OptionalMessageIDType;
import com.dalvovia.adss.protocol.npkd.OptionalStringType;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The name and targetNamespace identify the port type, so they must match the port type declared
 * in the WSDL that the client service loads.
 */
@WebService(name = "EAC-PKI-CVCA-ProtocolType", targetNamespace = "uri:EAC-PKI-CVCA-Protocol/1.1")
@SOAPBinding(style = SOAPBinding.Style.RPC)
@XmlSeeAlso({
    // Registers ObjectFactory with the JAXB context, so the request and result types it creates
    // can be bound to and from XML.
    ObjectFactory.class
})
public interface EACPKICVCAProtocolType {


    /**
     * 
     * @param messageID
     * @param responseURL
     * @param callbackIndicator
     * @return
     *     returns com.dalvovia.adss.protocol.npkd.GetMasterListResult
     */
    @WebMethod(operationName = "GetMasterList")
    @WebResult(name = "Result", partName = "Result")
    public GetMasterListResult getMasterList(
        @WebParam(name = "callbackIndicator", partName = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(name = "messageID", partName = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(name = "responseURL", partName = "responseURL")
        OptionalStringType responseURL);

    /**
     * 
     * @param messageID
     * @param responseURL
     * @param callbackIndicator
     * @return
     *     returns com.dalvovia.adss.protocol.npkd.GetDefectListResult
     */
    @WebMethod(operationName = "GetDefectList")
    @WebResult(name = "Result", partName = "Result")
    public GetDefectListResult getDefectList(
        @WebParam(name = "callbackIndicator", partName = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(name = "messageID", partName = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(name = "responseURL", partName = "responseURL")
        OptionalStringType responseURL);

    /**
     * 
     * @param country
     * @param pageNumber
     * @param messageID
     * @param batchSize
     * @return
     *     returns com.dalvovia.adss.protocol.npkd.GetCrlListResult
     */
    @WebMethod(operationName = "GetCrlList")
    @WebResult(name = "Result", partName = "Result")
    public GetCrlListResult getCrlList(
        @WebParam(name = "messageID", partName = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(name = "country", partName = "country")
        OptionalStringType country,
        @WebParam(name = "batchSize", partName = "batchSize")
        OptionalIntegerType batchSize,
        @WebParam(name = "pageNumber", partName = "pageNumber")
        OptionalIntegerType pageNumber);

}
