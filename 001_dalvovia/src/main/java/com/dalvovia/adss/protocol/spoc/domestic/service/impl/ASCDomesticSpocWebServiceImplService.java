/*
 * Builds the JAX-WS client entry point for the domestic SPOC service and hands out typed proxies
 * for its single port. The WSDL is looked up on the classpath once, when the class loads. The
 * no-argument and features-only constructors use that WSDL and the fixed service QName. The other
 * constructors let a caller supply its own WSDL URL, and optionally its own service name. Callers
 * construct the service first, then call a getASCDomesticSpocWebServiceImplPort overload to obtain
 * an EACPKICVCAProtocolType proxy.
 */
package com.dalvovia.adss.protocol.spoc.domestic.service.impl;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ASC_DomesticSpocWebServiceImplService", 
                  targetNamespace = "http://domestic.spoc.service.adss.dalvovia.com/", 
                  wsdlLocation = "")
public class ASCDomesticSpocWebServiceImplService extends Service {

    /**
     * Set once by the static block below. It is null when the WSDL resource is not on the
     * classpath, because Class.getResource returns null for a missing resource.
     */
    private final static URL ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_WSDL_LOCATION;

    /**
     * The default service name, used by every constructor that takes no serviceName argument. The
     * namespace and local part must match the service declared in the WSDL.
     */
    private final static QName ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_QNAME = new QName("http://domestic.spoc.service.adss.dalvovia.com/", "ASC_DomesticSpocWebServiceImplService");
    
    
    static {
        // The leading slash makes the path absolute from the classpath root, rather than relative
        // to this class's package.
        ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_WSDL_LOCATION = ASCDomesticSpocWebServiceImplService.class.getResource("/wsdl/adss-spoc-domestic.wsdl");
    }

    public ASCDomesticSpocWebServiceImplService() {
        super(__getWsdlLocation(), ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCDomesticSpocWebServiceImplService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    /**
     * Supplies a different WSDL URL while keeping the default service QName.
     */
    public ASCDomesticSpocWebServiceImplService(URL wsdlLocation) {
        super(wsdlLocation, ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCDomesticSpocWebServiceImplService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    public ASCDomesticSpocWebServiceImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ASCDomesticSpocWebServiceImplService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns EACPKICVCAProtocolType
     */
    @WebEndpoint(name = "ASC_DomesticSpocWebServiceImplPort")
    public EACPKICVCAProtocolType getASCDomesticSpocWebServiceImplPort() {
        // The port QName must name a port of the service in the WSDL. The returned proxy turns
        // interface calls into SOAP requests.
        return super.getPort(new QName("http://domestic.spoc.service.adss.dalvovia.com/", "ASC_DomesticSpocWebServiceImplPort"), EACPKICVCAProtocolType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EACPKICVCAProtocolType
     */
    @WebEndpoint(name = "ASC_DomesticSpocWebServiceImplPort")
    public EACPKICVCAProtocolType getASCDomesticSpocWebServiceImplPort(WebServiceFeature... features) {
        // The given features configure only this proxy; any feature not passed keeps its default.
        return super.getPort(new QName("http://domestic.spoc.service.adss.dalvovia.com/", "ASC_DomesticSpocWebServiceImplPort"), EACPKICVCAProtocolType.class, features);
    }

    private static URL __getWsdlLocation() {
        // Returns the value cached at class load when the lookup succeeded.
        if (ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_WSDL_LOCATION != null) {
            return ASCDOMESTICSPOCWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
        }
        // Repeats the same classpath lookup, so while the resource is still absent this also
        // returns null.
        return ASCDomesticSpocWebServiceImplService.class.getResource("/wsdl/adss-spoc-domestic.wsdl");
    }

}
