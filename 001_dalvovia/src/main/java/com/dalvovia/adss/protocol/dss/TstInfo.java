package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.saml.NameIdentifierType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SerialNumber" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="CreationTime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Policy" type="{http://www.w3.org/2001/XMLSchema}anyURI" minOccurs="0"/>
 *         &lt;element name="ErrorBound" type="{http://www.w3.org/2001/XMLSchema}duration" minOccurs="0"/>
 *         &lt;element name="Ordered" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/>
 *         &lt;element name="TSA" type="{urn:oasis:names:tc:SAML:1.0:assertion}NameIdentifierType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "serialNumber", "creationTime", "policy", "errorBound", "ordered", "tsa" })
@XmlRootElement(name = "TstInfo", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class TstInfo {

    // xs:integer is unbounded, so BigInteger keeps serial numbers beyond long range intact.
    // Required by the schema, but left null on a missing element unless the unmarshaller
    // validates.
    @XmlElement(name = "SerialNumber", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected BigInteger serialNumber;
    // A mutable XMLGregorianCalendar held by reference; later changes to the caller's instance
    // show up here.
    @XmlElement(name = "CreationTime", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected XMLGregorianCalendar creationTime;
    // Optional policy stored as a String, with no URI check.
    @XmlElement(name = "Policy", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    @XmlSchemaType(name = "anyURI")
    protected String policy;
    // xs:duration maps to javax.xml.datatype.Duration. Null omits ErrorBound.
    @XmlElement(name = "ErrorBound", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected Duration errorBound;
    // propOrder fixes the output order: SerialNumber, CreationTime, Policy, ErrorBound, Ordered,
    // TSA. Renaming a field without updating propOrder makes JAXB context creation fail.
    @XmlElement(name = "Ordered", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", defaultValue = "false")
    protected Boolean ordered;
    // The element is in the DSS namespace, although its type is the SAML NameIdentifierType.
    @XmlElement(name = "TSA", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected NameIdentifierType tsa;

    /**
     * Gets the value of the serialNumber property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets the value of the serialNumber property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setSerialNumber(BigInteger value) {
        this.serialNumber = value;
    }

    /**
     * Gets the value of the creationTime property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getCreationTime() {
        return creationTime;
    }

    /**
     * Sets the value of the creationTime property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setCreationTime(XMLGregorianCalendar value) {
        this.creationTime = value;
    }

    /**
     * Gets the value of the policy property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPolicy() {
        return policy;
    }

    /**
     * Sets the value of the policy property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPolicy(String value) {
        this.policy = value;
    }

    /**
     * Gets the value of the errorBound property.
     * 
     * @return possible object is {@link Duration }
     * 
     */
    public Duration getErrorBound() {
        return errorBound;
    }

    /**
     * Sets the value of the errorBound property.
     * 
     * @param value
     *            allowed object is {@link Duration }
     * 
     */
    public void setErrorBound(Duration value) {
        this.errorBound = value;
    }

    /**
     * Gets the value of the ordered property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isOrdered() {
        // Unlike the boolean getters on SignaturePlacement and TimeSignatureInstructionType, this
        // returns the Boolean as stored and does not apply the schema default of false. A missing
        // Ordered element reads as null, so callers must null-check before unboxing.
        return ordered;
    }

    /**
     * Sets the value of the ordered property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setOrdered(Boolean value) {
        this.ordered = value;
    }

    /**
     * Gets the value of the tsa property.
     * 
     * @return possible object is {@link NameIdentifierType }
     * 
     */
    public NameIdentifierType getTSA() {
        return tsa;
    }

    /**
     * Sets the value of the tsa property.
     * 
     * @param value
     *            allowed object is {@link NameIdentifierType }
     * 
     */
    public void setTSA(NameIdentifierType value) {
        this.tsa = value;
    }

}
