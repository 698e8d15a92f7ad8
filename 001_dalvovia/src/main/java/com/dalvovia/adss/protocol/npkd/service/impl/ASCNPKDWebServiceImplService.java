/*
 * JAX-WS client entry point for the NPKD web service. A static initializer resolves a WSDL bundled
 * on the classpath. The constructors hand either that URL or a caller-supplied one to
 * javax.xml.ws.Service, together with a service QName. Callers then obtain a typed proxy through
 * getASCNPKDWebServiceImplPort, which binds the EACPKICVCAProtocolType interface to the named port
 * so that its methods become SOAP calls.
 */
package com.dalvovia.adss.protocol.npkd.service.impl;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ASC_NPKDWebServiceImplService", targetNamespace = "http://pkd.npkd.service.adss.dalvovia.com/", wsdlLocation = "")
public class ASCNPKDWebServiceImplService
    extends Service
{

    /**
     * Resolved once when the class loads; it holds null if the resource is not on the classpath.
     */
    private final static URL ASCNPKDWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
    private final static QName ASCNPKDWEBSERVICEIMPLSERVICE_QNAME = new QName("http://pkd.npkd.service.adss.dalvovia.com/", "ASC_NPKDWebServiceImplService");
    static {
        // The leading slash makes getResource search from the classpath root instead of from this
        // class's package.
        ASCNPKDWEBSERVICEIMPLSERVICE_WSDL_LOCATION = ASCNPKDWebServiceImplService.class.getResource("/wsdl/adss-npkd.wsdl");
    }

    /**
     * Uses the bundled WSDL and the fixed service name declared above.
     */
    public ASCNPKDWebServiceImplService() {
        super(__getWsdlLocation(), ASCNPKDWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCNPKDWebServiceImplService(WebServiceFeature... features) {
        super(__getWsdlLocation(), ASCNPKDWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    /**
     * Lets a caller point at a different copy of the WSDL; the service name stays fixed, so that
     * WSDL must declare a service with this name.
     */
    public ASCNPKDWebServiceImplService(URL wsdlLocation) {
        super(wsdlLocation, ASCNPKDWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCNPKDWebServiceImplService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, ASCNPKDWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    /**
     * Both the WSDL and the service name come from the caller, so nothing from this class except
     * the port lookup below is applied.
     */
    public ASCNPKDWebServiceImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ASCNPKDWebServiceImplService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns EACPKICVCAProtocolType
     */
    @WebEndpoint(name = "ASC_NPKDWebServiceImplPort")
    public EACPKICVCAProtocolType getASCNPKDWebServiceImplPort() {
        // The port QName and the interface together select the endpoint in the WSDL; the returned
        // proxy sends each interface method call as a SOAP request.
        return super.getPort(new QName("http://pkd.npkd.service.adss.dalvovia.com/", "ASC_NPKDWebServiceImplPort"), EACPKICVCAProtocolType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EACPKICVCAProtocolType
     */
    @WebEndpoint(name = "ASC_NPKDWebServiceImplPort")
    public EACPKICVCAProtocolType getASCNPKDWebServiceImplPort(WebServiceFeature... features) {
        // The supplied features configure only this proxy; features that are not passed keep their
        // defaults.
        return super.getPort(new QName("http://pkd.npkd.service.adss.dalvovia.com/", "ASC_NPKDWebServiceImplPort"), EACPKICVCAProtocolType.class, features);
    }

    /**
     * Returns the URL cached at class load, and repeats the same classpath lookup only when that
     * cache is null.
     */
    private static URL __getWsdlLocation() {
        if (ASCNPKDWEBSERVICEIMPLSERVICE_WSDL_LOCATION != null) {
            return ASCNPKDWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
        }
        return ASCNPKDWebServiceImplService.class.getResource("/wsdl/adss-npkd.wsdl");
    }

}
