/*
 * Carries a boolean as two child elements, named true and false, each bound to a String field.
 */
package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BOOLEAN", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "_true",
    "_false"
})
public class BOOLEAN {

    // The fields take an underscore prefix because true and false are Java keywords. The name
    // attribute restores the XML element names.
    @XmlElement(name = "true", namespace = "http://www.setcce.org/schemas/ltap")
    protected String _true;
    @XmlElement(name = "false", namespace = "http://www.setcce.org/schemas/ltap")
    protected String _false;

    public String getTrue() {
        return _true;
    }

    public void setTrue(String value) {
        this._true = value;
    }

    public String getFalse() {
        return _false;
    }

    public void setFalse(String value) {
        this._false = value;
    }

}
