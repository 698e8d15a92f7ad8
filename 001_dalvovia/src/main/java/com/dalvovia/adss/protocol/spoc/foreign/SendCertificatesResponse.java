/*
 * Binds the SendCertificatesResponse root element, which holds one required text child named
 * result.
 */
package com.dalvovia.adss.protocol.spoc.foreign;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "SendCertificatesResponse", namespace = "http://namespaces.unmz.cz/csn369791")
public class SendCertificatesResponse {

    // The text is stored exactly as read. If the element is absent and no schema validation is
    // set, the field stays null instead of causing an error.
    @XmlElement(name = "result", namespace = "http://namespaces.unmz.cz/csn369791", required = true)
    protected String result;

    public String getResult() {
        return result;
    }

    public void setResult(String value) {
        this.result = value;
    }
}
