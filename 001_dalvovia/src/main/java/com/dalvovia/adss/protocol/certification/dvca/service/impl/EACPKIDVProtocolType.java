/*
 * Declares the five operations of the DV protocol service in RPC style, under namespace
 * uri:EAC-PKI-DV-Protocol/1.1. ASCDvcaWebServiceImplService returns proxies that implement it.
 * Each call sends a SOAP operation named by operationName, with the arguments as message parts
 * named by partName. The reply part named Result is unmarshalled into the declared result class.
 * Parameter and result types are bound by JAXB, and @XmlSeeAlso adds ObjectFactory so the JAXB
 * context knows its types.
 */
package com.dalvovia.adss.protocol.certification.dvca.service.impl;

import com.dalvovia.adss.protocol.certification.dvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.dvca.CertificateSeqType;
import com.dalvovia.adss.protocol.certification.dvca.GetCACertificatesResult;
import com.dalvovia.adss.protocol.certification.dvca.GetCrlListResult;
import com.dalvovia.adss.protocol.certification.dvca.GetMasterListResult;
import com.dalvovia.adss.protocol.certification.dvca.ObjectFactory;
import com.dalvovia.adss.protocol.certification.dvca.OptionalIntegerType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.dvca.RequestCertificateResult;
import com.dalvovia.adss.protocol.certification.dvca.SendCertificatesResult;
import com.dalvovia.adss.protocol.certification.dvca.SendCertificatesStatusInfoType;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * With RPC style, JAX-WS wraps the parts in an element named after the operation.
 */
@WebService(targetNamespace = "uri:EAC-PKI-DV-Protocol/1.1", name = "EAC-PKI-DV-ProtocolType")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface EACPKIDVProtocolType {

    // certReq is sent as raw bytes, which JAXB maps to base64Binary. The reply carries a
    // returnCode that can be a failure code. Its certificateSeq is optional (minOccurs 0), so
    // getCertificateSeq can return null.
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

    // Uses the same three leading parts as RequestCertificate (callbackIndicator, messageID,
    // responseURL), with no request payload.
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

    // Takes no callbackIndicator or responseURL. statusInfo uses SendCertificatesStatusInfoType,
    // and the result's only field is a SendCertificatesReturnCodeType, which includes
    // failure_messageID_unknown.
    @WebResult(name = "Result", partName = "Result")
    @WebMethod(operationName = "SendCertificates")
    public SendCertificatesResult sendCertificates(
        @WebParam(partName = "messageID", name = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(partName = "statusInfo", name = "statusInfo")
        SendCertificatesStatusInfoType statusInfo,
        @WebParam(partName = "certificateSeq", name = "certificateSeq")
        CertificateSeqType certificateSeq
    );

    // Has the same parameter shape as GetCACertificates.
    @WebResult(name = "Result", partName = "Result")
    @WebMethod(operationName = "GetMasterList")
    public GetMasterListResult getMasterList(
        @WebParam(partName = "callbackIndicator", name = "callbackIndicator")
        CallbackIndicatorType callbackIndicator,
        @WebParam(partName = "messageID", name = "messageID")
        OptionalMessageIDType messageID,
        @WebParam(partName = "responseURL", name = "responseURL")
        OptionalStringType responseURL
    );

    // The only operation with integer parts, batchSize and pageNumber, each wrapped in
    // OptionalIntegerType. Like SendCertificates, it takes no callbackIndicator or responseURL.
    @WebResult(name = "Result", partName = "Result")
    @WebMethod(operationName = "GetCrlList")
    public GetCrlListResult getCrlList(
        @WebParam(partName = "messageID", name = "messageID")
		OptionalMessageIDType messageID,
        @WebParam(partName = "country", name = "country")
		OptionalStringType country,
        @WebParam(partName = "batchSize", name = "batchSize")
		OptionalIntegerType batchSize,
        @WebParam(partName = "pageNumber", name = "pageNumber")
		OptionalIntegerType pageNumber
    );
}
