package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * An anonymous schema type (empty name) declared as a root element. It can be marshalled on its
 * own and also appears as an item of PropertiesTypeElement. Identifier is written before Value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "identifier",
    "value"
})
@XmlRootElement(name = "Property", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class Property {

    // Required and typed anyURI, but held as a String whose form is not checked here.
    @XmlElement(name = "Identifier", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String identifier;
    // Optional. A null value leaves the Value element out.
    @XmlElement(name = "Value", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected AnyType value;

    /**
     * Gets the value of the identifier property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Sets the value of the identifier property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setIdentifier(String value) {
        this.identifier = value;
    }

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link AnyType }
     *
     */
    public AnyType getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     * {@link AnyType }
     *
     */
    public void setValue(AnyType value) {
        this.value = value;
    }

}
