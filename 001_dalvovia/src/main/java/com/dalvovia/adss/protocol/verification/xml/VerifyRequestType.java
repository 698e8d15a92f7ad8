/*
 * Verification request message that extends the shared request base type and adds one required
 * Request child. JAXB writes the inherited content first, then Request.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyRequestType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "request"
})
public class VerifyRequestType
    extends RequestAbstractType
{

    @XmlElement(name = "Request", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected RequestType request;

 
    public RequestType getRequest() {
        return request;
    }

   
    // There is no null check, so a missing request is caught only if the output is validated
    // against the schema.
    public void setRequest(RequestType value) {
        this.request = value;
    }

}
