/*
 * Declares the four SOAP operations a client proxy exposes, each sending one request object and
 * returning one response object. With BARE parameter style, each request object is marshalled as
 * the whole SOAP body element and each response is read from the body as-is, with no wrapper
 * element around it. Each operation's SOAPAction and addressing input action is its plain
 * operation name. Its output action is built from the namespace, the port type name and the
 * response element name. ASCForeignSpocWebServiceImplService returns implementations of this
 * interface, so a call passes from the proxy through JAXB marshalling to the remote endpoint and
 * back.
 */
package com.dalvovia.adss.protocol.spoc.foreign.service.impl;

import com.dalvovia.adss.protocol.spoc.foreign.GeneralMessageRequest;
import com.dalvovia.adss.protocol.spoc.foreign.GeneralMessageResponse;
import com.dalvovia.adss.protocol.spoc.foreign.GetCACertificatesRequest;
import com.dalvovia.adss.protocol.spoc.foreign.GetCACertificatesResponse;
import com.dalvovia.adss.protocol.spoc.foreign.ObjectFactory;
import com.dalvovia.adss.protocol.spoc.foreign.RequestCertificateRequest;
import com.dalvovia.adss.protocol.spoc.foreign.RequestCertificateResponse;
import com.dalvovia.adss.protocol.spoc.foreign.SendCertificatesRequest;
import com.dalvovia.adss.protocol.spoc.foreign.SendCertificatesResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;

/**
 * This name and target namespace must match the portType in the WSDL the service loads. The
 * namespace differs from the one in the service and port QNames, so the two sets of QNames cannot
 * be swapped for each other.
 */
@WebService(name = "SPOCPortType", targetNamespace = "http://namespaces.unmz.cz/csn369791")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Registering the ObjectFactory lets JAXB find the element factories and the classes they
    // refer to when it builds its context for the proxy. This includes types that never appear in
    // the method signatures.
    ObjectFactory.class
})
public interface SPOCPortType {


    /**
     * 
     * @param requestCertificateRequest
     * @return
     *     returns com.dalvovia.adss.protocol.spoc.foreign.RequestCertificateResponse
     */
    @WebMethod(operationName = "RequestCertificate", action = "RequestCertificate")
    @WebResult(name = "RequestCertificateResponse", targetNamespace = "http://namespaces.unmz.cz/csn369791", partName = "RequestCertificateResponse")
    @Action(input = "RequestCertificate", output = "http://namespaces.unmz.cz/csn369791/SPOCPortType/RequestCertificateResponse")
    public RequestCertificateResponse requestCertificate(
        @WebParam(name = "RequestCertificateRequest", targetNamespace = "http://namespaces.unmz.cz/csn369791", partName = "RequestCertificateRequest")
        RequestCertificateRequest requestCertificateRequest);

    /**
     * 
     * @param getCACertificatesRequest
     * @return
     *     returns com.dalvovia.adss.protocol.spoc.foreign.GetCACertificatesResponse
     */
    @WebMethod(operationName = "GetCACertificates", action = "GetCACertificates")
    @WebResult(name = "GetCACertificatesResponse", targetNamespace = "http://namespaces.unmz.cz/csn369791", partName = "GetCACertificatesResponse")
    @Action(input = "GetCACertificates", output = "http://namespaces.unmz.cz/csn369791/SPOCPortType/GetCACertificatesResponse")
    public GetCACertificatesResponse getCACertificates(
        @WebParam(name = "GetCACertificatesRequest", targetNamespace = "http://namespaces.unmz.cz/csn369791", partName = "GetCACertificatesRequest")
        GetCACertificatesRequest getCACertificatesRequest);

    /**
     * 
     * @param sendCertificatesRequest
     * @return
     *     returns com.dalvovia.adss.protocol.spoc.foreign.SendCertificatesResponse
     */
    @WebMethod(operationName = "SendCertificates", action = "SendCertificates")
    @WebResult(name = "SendCertificatesResponse", targetNamespace = "http://namespaces.unmz.cz/csn369791", partName = "SendCertificatesResponse")
    @Action(input = "SendCertificates", output = "http://namespaces.unmz.cz/csn369791/SPOCPortType/SendCertificatesResponse")
    public SendCertificatesResponse sendCertificates(
        @WebParam(name = "SendCertificatesRequest", targetNamespace = "http://namespaces.unmz.cz/csn369791", partName = "SendCertificatesRequest")
        SendCertificatesRequest sendCertificatesRequest);

    /**
     * 
     * @param generalMessageRequest
     * @return
     *     returns com.dalvovia.adss.protocol.spoc.foreign.GeneralMessageResponse
     */
    @WebMethod(operationName = "GeneralMessage", action = "GeneralMessage")
    @WebResult(name = "GeneralMessageResponse", targetNamespace = "http://namespaces.unmz.cz/csn369791", partName = "GeneralMessageResponse")
    @Action(input = "GeneralMessage", output = "http://namespaces.unmz.cz/csn369791/SPOCPortType/GeneralMessageResponse")
    public GeneralMessageResponse generalMessage(
        @WebParam(name = "GeneralMessageRequest", targetNamespace = "http://namespaces.unmz.cz/csn369791", partName = "GeneralMessageRequest")
        GeneralMessageRequest generalMessageRequest);

}
