/*
 * Declares the remote operations of the domestic certificate protocol as a JAX-WS service endpoint
 * interface, which the service class turns into a proxy. The RPC-style binding sends each
 * parameter as its own named message part and returns a single part named Result. All three
 * operations share the first three parameters: callback indicator, message ID and response URL.
 */
package com.dalvovia.adss.protocol.spoc.domestic.service.impl;

import com.dalvovia.adss.protocol.spoc.domestic.CallbackIndicatorType;
import com.dalvovia.adss.protocol.spoc.domestic.GetCACertificatesResult;
import com.dalvovia.adss.protocol.spoc.domestic.ObjectFactory;
import com.dalvovia.adss.protocol.spoc.domestic.OptionalMessageIDType;
import com.dalvovia.adss.protocol.spoc.domestic.OptionalStringType;
import com.dalvovia.adss.protocol.spoc.domestic.RequestCertificateResult;
import com.dalvovia.adss.protocol.spoc.domestic.RequestForeignCertificateResult;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * XmlSeeAlso adds the domestic ObjectFactory's types to the JAXB context, so the parameter and
 * result classes can be marshalled.
 */
@WebService(targetNamespace = "uri:EAC-PKI-CVCA-Protocol/1.1", name = "EAC-PKI-CVCA-ProtocolType")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface EACPKICVCAProtocolType {

    // The certReq bytes are sent as a binary part. The part names must match the WSDL message
    // parts, because RPC binding matches parameters by part name.
    @WebResult(name = "Result", partName = "Result")
    @WebMethod(operationName = "RequestCertificate")
    public RequestCertificateResult requestCertificate(
        @WebParam(partName = "callbackIndicator", name = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(partName = "messageID", name = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(partName = "responseURL", name = "responseURL")
        OptionalStringType responseURL,
        @WebParam(partName = "certReq", name = "certReq")
        byte[] certReq
    );

    // Differs from requestCertificate by one extra part, foreignCAR, placed before certReq, so the
    // parameter order and part names must stay aligned with the WSDL.
    @WebResult(name = "Result", partName = "Result")
    @WebMethod(operationName = "RequestForeignCertificate")
    public RequestForeignCertificateResult requestForeignCertificate(
        @WebParam(partName = "callbackIndicator", name = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(partName = "messageID", name = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(partName = "responseURL", name = "responseURL")
        OptionalStringType responseURL,
        @WebParam(partName = "foreignCAR", name = "foreignCAR")
        String foreignCAR,
        @WebParam(partName = "certReq", name = "certReq")
        byte[] certReq
    );

    // Sends no request payload beyond the three shared parts.
    @WebResult(name = "Result", partName = "Result")
    @WebMethod(operationName = "GetCACertificates")
    public GetCACertificatesResult getCACertificates(
        @WebParam(partName = "callbackIndicator", name = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(partName = "messageID", name = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(partName = "responseURL", name = "responseURL")
        OptionalStringType responseURL
    );
}
