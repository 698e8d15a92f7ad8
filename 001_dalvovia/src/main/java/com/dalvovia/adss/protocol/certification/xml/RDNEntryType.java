package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RDNEntryType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RDNEntryType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RDN" type="RDNEnum"/>
 *         &lt;element name="RDNValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDNEntryType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", 
propOrder = {
    "rdn",
    "rdnValue"
})
public class RDNEntryType {

    // propOrder lists the field names rdn and rdnValue, not the getter names; with field access
    // only field names matter, so renaming getRDN leaves the XML unchanged.
    @XmlElement(name = "RDN", 
    namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected RDNEnum rdn;

    // Required only in the generated schema; a missing RDNValue unmarshals as null.
    @XmlElement(name = "RDNValue", 
    namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected String rdnValue;

    public RDNEnum getRDN()
    {
      return this.rdn;
    }

    public void setRDN(RDNEnum value)
    {
      this.rdn = value;
    }

    public String getRDNValue()
    {
      return this.rdnValue;
    }

    public void setRDNValue(String value)
    {
      this.rdnValue = value;
    }
}
