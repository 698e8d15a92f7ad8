package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for SigningTimeInfoType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SigningTimeInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SigningTime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="SigningTimeBoundaries" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="LowerBoundary" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *                   &lt;element name="UpperBoundary" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigningTimeInfoType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "signingTime", "signingTimeBoundaries" })
public class SigningTimeInfoType {

    // Required SigningTime. Unmarshalling without a validating schema leaves it null when the
    // element is absent. XMLGregorianCalendar is mutable and is kept by reference, so changing the
    // caller's instance afterwards changes what is marshalled.
    @XmlElement(name = "SigningTime", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected XMLGregorianCalendar signingTime;
    // Optional wrapper. Null omits SigningTimeBoundaries entirely, while a non-null but empty
    // instance writes an empty element.
    @XmlElement(name = "SigningTimeBoundaries", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected SigningTimeInfoType.SigningTimeBoundaries signingTimeBoundaries;

    /**
     * Gets the value of the signingTime property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getSigningTime() {
        return signingTime;
    }

    /**
     * Sets the value of the signingTime property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setSigningTime(XMLGregorianCalendar value) {
        this.signingTime = value;
    }

    /**
     * Gets the value of the signingTimeBoundaries property.
     * 
     * @return possible object is {@link SigningTimeInfoType.SigningTimeBoundaries }
     * 
     */
    public SigningTimeInfoType.SigningTimeBoundaries getSigningTimeBoundaries() {
        return signingTimeBoundaries;
    }

    /**
     * Sets the value of the signingTimeBoundaries property.
     * 
     * @param value
     *            allowed object is {@link SigningTimeInfoType.SigningTimeBoundaries }
     * 
     */
    public void setSigningTimeBoundaries(SigningTimeInfoType.SigningTimeBoundaries value) {
        this.signingTimeBoundaries = value;
    }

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
     *         &lt;element name="LowerBoundary" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
     *         &lt;element name="UpperBoundary" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "lowerBoundary", "upperBoundary" })
    public static class SigningTimeBoundaries {

        // Either bound may be present on its own. The two are stored as given, and no ordering
        // between lower and upper is checked here. They are marshalled lower first, per propOrder.
        @XmlElement(name = "LowerBoundary", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
        protected XMLGregorianCalendar lowerBoundary;
        // Null leaves the upper side open and writes no UpperBoundary element. Like lowerBoundary,
        // the calendar instance is kept by reference.
        @XmlElement(name = "UpperBoundary", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
        protected XMLGregorianCalendar upperBoundary;

        /**
         * Gets the value of the lowerBoundary property.
         * 
         * @return possible object is {@link XMLGregorianCalendar }
         * 
         */
        public XMLGregorianCalendar getLowerBoundary() {
            return lowerBoundary;
        }

        /**
         * Sets the value of the lowerBoundary property.
         * 
         * @param value
         *            allowed object is {@link XMLGregorianCalendar }
         * 
         */
        public void setLowerBoundary(XMLGregorianCalendar value) {
            this.lowerBoundary = value;
        }

        /**
         * Gets the value of the upperBoundary property.
         * 
         * @return possible object is {@link XMLGregorianCalendar }
         * 
         */
        public XMLGregorianCalendar getUpperBoundary() {
            return upperBoundary;
        }

        /**
         * Sets the value of the upperBoundary property.
         * 
         * @param value
         *            allowed object is {@link XMLGregorianCalendar }
         * 
         */
        public void setUpperBoundary(XMLGregorianCalendar value) {
            this.upperBoundary = value;
        }

    }

}
