package com.dalvovia.adss.protocol.dss;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *       &lt;attribute name="WhichReference" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ReturnTransformedDocument", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class ReturnTransformedDocument {

    /**
     * xs:integer has no size limit, hence BigInteger rather than int. The attribute carries no
     * namespace, so it is written unqualified. A null value writes no attribute, even though the
     * schema requires one.
     */
    @XmlAttribute(name = "WhichReference", required = true)
    protected BigInteger whichReference;

    /**
     * Gets the value of the whichReference property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getWhichReference() {
        return whichReference;
    }

    /**
     * Sets the value of the whichReference property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setWhichReference(BigInteger value) {
        this.whichReference = value;
    }

}
