/*
 * Builds JAX-WS client proxies for the CVCA web service. The class finds the WSDL on the classpath
 * once, when it loads, and pairs it with a fixed service QName. It then hands out ports typed as
 * EACPKICVCAProtocolType. Create an instance first, then call getASCCvcaWebServiceImplPort to get
 * a proxy whose method calls become SOAP requests.
 */
package com.dalvovia.adss.protocol.certification.cvca.service.impl;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ASC_CvcaWebServiceImplService", targetNamespace = "http://cvca.cv.certification.service.adss.dalvovia.com/", wsdlLocation = "")
public class ASCCvcaWebServiceImplService
    extends Service
{

    /**
     * Resolved once in the static block and null when the resource is not on the classpath.
     */
    private final static URL ASCCVCAWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
    private final static QName ASCCVCAWEBSERVICEIMPLSERVICE_QNAME = new QName("http://cvca.cv.certification.service.adss.dalvovia.com/", "ASC_CvcaWebServiceImplService");
    static {
        // With a leading slash, Class.getResource looks the path up from the classpath root rather
        // than relative to this package.
        ASCCVCAWEBSERVICEIMPLSERVICE_WSDL_LOCATION = com.dalvovia.adss.protocol.certification.cvca.service.impl.ASCCvcaWebServiceImplService.class.getResource("/wsdl/adss-cvca.wsdl");
    }

    /**
     * The overloads without a URL use the classpath WSDL, and those without a QName use the fixed
     * service name.
     */
    public ASCCvcaWebServiceImplService() {
        super(__getWsdlLocation(), ASCCVCAWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCCvcaWebServiceImplService(WebServiceFeature... features) {
        super(__getWsdlLocation(), ASCCVCAWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    public ASCCvcaWebServiceImplService(URL wsdlLocation) {
        super(wsdlLocation, ASCCVCAWEBSERVICEIMPLSERVICE_QNAME);
    }

    public ASCCvcaWebServiceImplService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, ASCCVCAWEBSERVICEIMPLSERVICE_QNAME, features);
    }

    public ASCCvcaWebServiceImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ASCCvcaWebServiceImplService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }
    
    /**
     * 
     * @return
     *     returns EACPKICVCAProtocolType
     */
    @WebEndpoint(name  = "ASC_CvcaWebServiceImplPort")
    public EACPKICVCAProtocolType getASCCvcaWebServiceImplPort() {
        // The port QName must name a port of the loaded service, and the returned proxy turns each
        // interface call into a SOAP request.
        return super.getPort(new QName("http://cvca.cv.certification.service.adss.dalvovia.com/", "ASC_CvcaWebServiceImplPort"), EACPKICVCAProtocolType.class);
    }
    
    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EACPKICVCAProtocolType
     */
    @WebEndpoint(name  = "ASC_CvcaWebServiceImplPort")
    public EACPKICVCAProtocolType getASCCvcaWebServiceImplPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://cvca.cv.certification.service.adss.dalvovia.com/", "ASC_CvcaWebServiceImplPort"), EACPKICVCAProtocolType.class, features);
    }

    /**
     * Returns the cached location, or repeats the same classpath lookup when the static field is
     * null, so the result can still be null if the resource is absent.
     */
    private static URL __getWsdlLocation() {
        if (ASCCVCAWEBSERVICEIMPLSERVICE_WSDL_LOCATION!= null) {
            return ASCCVCAWEBSERVICEIMPLSERVICE_WSDL_LOCATION;
        }
        return com.dalvovia.adss.protocol.certification.cvca.service.impl.ASCCvcaWebServiceImplService.class.getResource("/wsdl/adss-cvca.wsdl");
    }
}
