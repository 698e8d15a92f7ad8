/*
 * Builds a JAX-WS client service object and hands out typed SPOCPortType proxies for its single
 * port. The constructors that take no URL load the WSDL from a classpath resource found once when
 * the class loads. The other constructors take a caller-supplied WSDL location, and optionally a
 * different service QName. Callers create the service first, then call a port getter, optionally
 * with WebServiceFeatures, to get a proxy whose methods send SOAP requests.
 */
package com.dalvovia.adss.protocol.spoc.foreign.service.impl;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ASC_ForeignSpocWebServiceImplService", targetNamespace = "http://foreign.spoc.service.adss.dalvovia.com/", wsdlLocation = "")
public class ASCForeignSpocWebServiceImplService
    extends Service
{

    /**
     * Classpath URL of the bundled WSDL, found once at class load; it is null when the resource is
     * not on the classpath.
     */
    private final static URL ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
    /**
     * Default service QName used by every constructor that is not given its own; it must name a
     * service element in the WSDL being loaded.
     */
    private final static QName ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_QNAME = new QName("http://foreign.spoc.service.adss.dalvovia.com/", "ASC_ForeignSpocWebServiceImplService");

    static {
        // The leading slash makes the lookup start at the classpath root rather than at this
        // class's package.
        ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_WSDL_LOCATION = ASCForeignSpocWebServiceImplService.class.getResource("/wsdl/adss-spoc-foreign.wsdl");
    }

    public ASCForeignSpocWebServiceImplService() {
        super(__getWsdlLocation(), ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCForeignSpocWebServiceImplService(WebServiceFeature... features) {
        super(__getWsdlLocation(), ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    /**
     * Lets a caller point at another copy of the WSDL while keeping the default service name.
     */
    public ASCForeignSpocWebServiceImplService(URL wsdlLocation) {
        super(wsdlLocation, ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCForeignSpocWebServiceImplService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    /**
     * Replaces both the WSDL location and the service name, so that name must exist in the
     * supplied WSDL.
     */
    public ASCForeignSpocWebServiceImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ASCForeignSpocWebServiceImplService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns SPOCPortType
     */
    @WebEndpoint(name = "ASC_ForeignSpocWebServiceImplPort")
    public SPOCPortType getASCForeignSpocWebServiceImplPort() {
        // Asks Service for a proxy bound to the named WSDL port and typed to SPOCPortType; the
        // port name must belong to the service chosen in the constructor.
        return super.getPort(new QName("http://foreign.spoc.service.adss.dalvovia.com/", "ASC_ForeignSpocWebServiceImplPort"), SPOCPortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SPOCPortType
     */
    @WebEndpoint(name = "ASC_ForeignSpocWebServiceImplPort")
    public SPOCPortType getASCForeignSpocWebServiceImplPort(WebServiceFeature... features) {
        // Same port, with the given features applied to this proxy only.
        return super.getPort(new QName("http://foreign.spoc.service.adss.dalvovia.com/", "ASC_ForeignSpocWebServiceImplPort"), SPOCPortType.class, features);
    }

    /**
     * Returns the cached static URL when the resource was found; otherwise it repeats the same
     * classpath lookup and returns that result, which is null if the resource is still missing.
     */
    private static URL __getWsdlLocation() {
        if (ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_WSDL_LOCATION!= null) {
            return ASCFOREIGNSPOCWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
        }
        return ASCForeignSpocWebServiceImplService.class.getResource("/wsdl/adss-spoc-foreign.wsdl");
    }

}
