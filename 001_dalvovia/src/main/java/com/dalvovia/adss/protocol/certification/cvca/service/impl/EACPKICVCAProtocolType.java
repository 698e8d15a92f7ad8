/*
 * Declares the service endpoint interface that the JAX-WS runtime implements as a proxy for the
 * CVCA protocol. Each of its three operations takes a callback indicator, an optional message ID
 * and an optional response URL. The two request operations also carry the raw certificate request
 * bytes, and requestForeignCertificate adds a foreignCAR string. Each call returns a result type
 * from the cvca package. With RPC style, each argument travels as a named part inside an element
 * named after the operation, so the partName values must match the message parts in the WSDL.
 */
package com.dalvovia.adss.protocol.certification.cvca.service.impl;

import com.dalvovia.adss.protocol.certification.cvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.cvca.GetCACertificatesResult;
import com.dalvovia.adss.protocol.certification.cvca.ObjectFactory;
import com.dalvovia.adss.protocol.certification.cvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.cvca.RequestCertificateResult;
import com.dalvovia.adss.protocol.certification.cvca.RequestForeignCertificateResult;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * This targetNamespace sets the namespace of the port type and of the operation wrapper elements.
 * It differs from the namespace used for the service and port QNames in
 * ASCCvcaWebServiceImplService.
 */
@WebService(name = "EAC-PKI-CVCA-ProtocolType", targetNamespace = "uri:EAC-PKI-CVCA-Protocol/1.1")
@XmlSeeAlso({
	// Listing the cvca ObjectFactory makes JAXB bind the classes that factory creates, including
	// types reachable only through it.
	ObjectFactory.class
})
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface EACPKICVCAProtocolType {


    /**
     * 
     * @param responseURL
     * @param messageID
     * @param callbackIndicator
     * @param certReq
     * @return
     *     returns com.dalvovia.adss.protocol.certification.cvca.RequestCertificateResult
     */
    @WebMethod(operationName = "RequestCertificate")
    @WebResult(name = "Result", partName = "Result")
    public RequestCertificateResult requestCertificate(
        @WebParam(name = "callbackIndicator", partName = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(name = "messageID", partName = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(name = "responseURL", partName = "responseURL")
        OptionalStringType responseURL,
        @WebParam(name = "certReq", partName = "certReq")
        byte[] certReq);

    /**
     * 
     * @param responseURL
     * @param messageID
     * @param callbackIndicator
     * @param certReq
     * @param foreignCAR
     * @return
     *     returns com.dalvovia.adss.protocol.certification.cvca.RequestForeignCertificateResult
     */
    @WebMethod(operationName = "RequestForeignCertificate")
    @WebResult(name = "Result", partName = "Result")
    public RequestForeignCertificateResult requestForeignCertificate(
        @WebParam(name = "callbackIndicator", partName = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(name = "messageID", partName = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(name = "responseURL", partName = "responseURL")
        OptionalStringType responseURL,
        @WebParam(name = "foreignCAR", partName = "foreignCAR")
        String foreignCAR,
        @WebParam(name = "certReq", partName = "certReq")
        byte[] certReq);

    /**
     * 
     * @param responseURL
     * @param messageID
     * @param callbackIndicator
     * @return
     *     returns com.dalvovia.adss.protocol.certification.cvca.GetCACertificatesResult
     */
    @WebMethod(operationName = "GetCACertificates")
    @WebResult(name = "Result", partName = "Result")
    public GetCACertificatesResult getCACertificates(
        @WebParam(name = "callbackIndicator", partName = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(name = "messageID", partName = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(name = "responseURL", partName = "responseURL")
        OptionalStringType responseURL);

}
