/*
 * Binds a root element that pairs an attribute type string with a distinguished value, written as
 * child elements type then value in that order. The value is its own nested class whose text
 * content is the string, so the value element carries its string as text and no child elements.
 */
package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Root element, so it can be unmarshalled or marshalled on its own without a wrapper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "type", "value" })
@XmlRootElement(name = "AttributeTypeAndDistinguishedValue", namespace = "http://www.setcce.org/schemas/ltap")
public class AttributeTypeAndDistinguishedValue {

    // Plain string; no format is checked here.
    @XmlElement(name = "type", namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected String type;
    // Holds the wrapper object, not the string; call getValue on it for the text.
    @XmlElement(name = "value", namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected AttributeTypeAndDistinguishedValue.Value value;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public AttributeTypeAndDistinguishedValue.Value getValue() {
        return value;
    }

    public void setValue(AttributeTypeAndDistinguishedValue.Value value) {
        this.value = value;
    }

    // Anonymous type with no properties other than its text.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Value {

        /**
         * Maps the element text content; null writes an empty value element.
         */
        @XmlValue
        protected String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
