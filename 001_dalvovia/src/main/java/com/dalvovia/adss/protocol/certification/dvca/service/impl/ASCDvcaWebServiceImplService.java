/*
 * Provides the JAX-WS client entry point for the DVCA web service. It binds the service QName to a
 * WSDL bundled on the classpath at /wsdl/adss-dvca.wsdl and hands out proxies typed as
 * EACPKIDVProtocolType. The bundled WSDL URL is looked up once, in the static initializer.
 * Constructors without a URL use that lookup through __getWsdlLocation, and the others use the URL
 * the caller supplies. Callers construct the service first, then call getEACDVProtocolServicePort;
 * each call on the returned proxy becomes a SOAP request.
 */
package com.dalvovia.adss.protocol.certification.dvca.service.impl;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * The name and namespace must match the service element in the WSDL. The wsdlLocation attribute is
 * empty, so the WSDL location comes from the constructor arguments.
 */
@WebServiceClient(name = "ASC_DvcaWebServiceImplService", targetNamespace = "http://dvca.cv.certification.service.adss.dalvovia.com/", wsdlLocation = "")
public class ASCDvcaWebServiceImplService extends Service {

    /**
     * Class.getResource gives null when the file is absent from the classpath, and this final
     * field then stays null.
     */
    private final static URL ASCDVCAWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
    private final static QName ASCDVCAWEBSERVICEIMPLSERVICE_QNAME = new QName("http://dvca.cv.certification.service.adss.dalvovia.com/", "ASC_DvcaWebServiceImplService");

    static {
        // The leading slash resolves the path from the classpath root rather than from this
        // class's package.
        ASCDVCAWEBSERVICEIMPLSERVICE_WSDL_LOCATION = ASCDvcaWebServiceImplService.class.getResource("/wsdl/adss-dvca.wsdl");
    }

    public ASCDvcaWebServiceImplService() {
        super(__getWsdlLocation(), ASCDVCAWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCDvcaWebServiceImplService(WebServiceFeature... features) {
        super(__getWsdlLocation(), ASCDVCAWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    public ASCDvcaWebServiceImplService(URL wsdlLocation) {
        super(wsdlLocation, ASCDVCAWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCDvcaWebServiceImplService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, ASCDVCAWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    /**
     * The serviceName given here must name a service present in the WSDL at wsdlLocation.
     */
    public ASCDvcaWebServiceImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ASCDvcaWebServiceImplService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns EACPKIDVProtocolType
     */
    @WebEndpoint(name = "ASC_DvcaWebServiceImplPort")
    public EACPKIDVProtocolType getEACDVProtocolServicePort() {
        // The port QName must match a port in the WSDL. The proxy returned implements every
        // operation of EACPKIDVProtocolType.
        return super.getPort(new QName("http://dvca.cv.certification.service.adss.dalvovia.com/", "ASC_DvcaWebServiceImplPort"), EACPKIDVProtocolType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EACPKIDVProtocolType
     */
    @WebEndpoint(name = "ASC_DvcaWebServiceImplPort")
    public EACPKIDVProtocolType getEACDVProtocolServicePort(WebServiceFeature... features) {
        // The features apply only to this proxy. Any feature not listed keeps its default.
        return super.getPort(new QName("http://dvca.cv.certification.service.adss.dalvovia.com/", "ASC_DvcaWebServiceImplPort"), EACPKIDVProtocolType.class, features);
    }

    /**
     * Returns the cached URL. If that is null, it repeats the same lookup, and the result can
     * still be null.
     */
    private static URL __getWsdlLocation() {
        if (ASCDVCAWEBSERVICEIMPLSERVICE_WSDL_LOCATION != null) {
            return ASCDVCAWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
        }
        return ASCDvcaWebServiceImplService.class.getResource("/wsdl/adss-dvca.wsdl");
    }

}
