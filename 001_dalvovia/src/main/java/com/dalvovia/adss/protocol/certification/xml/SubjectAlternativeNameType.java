package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SubjectAlternativeNameType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SubjectAlternativeNameType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dalvovia.com/products/adss/protocol/certification/xml}AlternativeName" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectAlternativeNameType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "alternativeName"
})
public class SubjectAlternativeNameType {

    // The schema requires at least one AlternativeName. An empty list marshals to no
    // AlternativeName elements, and nothing here enforces the minimum.
    @XmlElement(name = "AlternativeName", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected List<AlternativeNameType> alternativeName;

    /**
     * Gets the value of the alternativeName property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alternativeName property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlternativeName().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlternativeNameType }
     * 
     * 
     */
    public List<AlternativeNameType> getAlternativeName() {
        // Created on first access, so the getter never returns null. There is no setter, so
        // entries go through the returned live list.
        if (alternativeName == null) {
            alternativeName = new ArrayList<AlternativeNameType>();
        }
        return this.alternativeName;
    }

}
