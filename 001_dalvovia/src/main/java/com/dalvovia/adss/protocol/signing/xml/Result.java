package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * An anonymous type bound as a root element, so it can be marshalled alone. Elements are written
 * as ResultMajor, ResultMinor, ResultMessage, and field access means the accessors are not used by
 * JAXB.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resultMajor",
    "resultMinor",
    "resultMessage"
})
@XmlRootElement(name = "Result", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class Result {

    // The only required element. It is typed anyURI but stored as a String with no format check,
    // and a null value is omitted rather than rejected.
    @XmlElement(name = "ResultMajor", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String resultMajor;
    // Optional anyURI kept as a String. A null value leaves the element out.
    @XmlElement(name = "ResultMinor", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    @XmlSchemaType(name = "anyURI")
    protected String resultMinor;
    // Optional. It holds an InternationalStringType rather than plain text, so it is built through
    // that type.
    @XmlElement(name = "ResultMessage", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
    protected InternationalStringType resultMessage;

    /**
     * Gets the value of the resultMajor property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getResultMajor() {
        return resultMajor;
    }

    /**
     * Sets the value of the resultMajor property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setResultMajor(String value) {
        this.resultMajor = value;
    }

    /**
     * Gets the value of the resultMinor property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getResultMinor() {
        return resultMinor;
    }

    /**
     * Sets the value of the resultMinor property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setResultMinor(String value) {
        this.resultMinor = value;
    }

    /**
     * Gets the value of the resultMessage property.
     *
     * @return possible object is
     * {@link InternationalStringType }
     *
     */
    public InternationalStringType getResultMessage() {
        return resultMessage;
    }

    /**
     * Sets the value of the resultMessage property.
     *
     * @param value allowed object is
     * {@link InternationalStringType }
     *
     */
    public void setResultMessage(InternationalStringType value) {
        this.resultMessage = value;
    }

}
