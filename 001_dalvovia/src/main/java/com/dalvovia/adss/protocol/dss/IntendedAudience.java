package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.saml.NameIdentifierType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The intended recipiant of a signed object
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}Recipient" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "recipient"
})
@XmlRootElement(name = "IntendedAudience", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class IntendedAudience {

    // The schema requires at least one Recipient. Entries are written in list order, and an empty
    // list writes no Recipient elements without any check here.
    @XmlElement(name = "Recipient", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected List<NameIdentifierType> recipient;

    /**
     * Gets the value of the recipient property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the recipient property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRecipient().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NameIdentifierType }
     * 
     * 
     */
    public List<NameIdentifierType> getRecipient() {
        // Lazy creation keeps the getter from returning null. Recipients are added through the
        // live list, since there is no setter.
        if (recipient == null) {
            recipient = new ArrayList<NameIdentifierType>();
        }
        return this.recipient;
    }

}
