package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProfileAttributesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProfileAttributesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ProfileAttribute" type="ProfileAttributeType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileAttributesType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", 
propOrder = {
    "profileAttribute"
})
public class ProfileAttributesType {

    // Holds the ProfileAttribute elements in document order, duplicates included; zero occurrences
    // are allowed, so the field stays null until the getter runs.
    @XmlElement(name = "ProfileAttribute", 
    namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected List<ProfileAttributeType> profileAttribute;

    // Creates the list on first call and returns the live list, so callers add or remove entries
    // in place; there is no setter. An empty list marshals to no elements.
    public List<ProfileAttributeType> getProfileAttribute()
    {
      if (this.profileAttribute == null)
      {
        this.profileAttribute = new ArrayList();
      }
      return this.profileAttribute;
    }
}
