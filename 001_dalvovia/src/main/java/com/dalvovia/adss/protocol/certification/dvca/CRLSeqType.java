package com.dalvovia.adss.protocol.certification.dvca;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CRLSeqType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CRLSeqType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CRL" type="{uri:eacBT/1.1}CRLType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLSeqType", namespace = "uri:eacBT/1.1", propOrder = {
    "crl"
})
public class CRLSeqType {

    // Each CRL element becomes one CRLType entry, kept in document order. The schema allows zero
    // entries.
    @XmlElement(name = "CRL", namespace = "uri:eacBT/1.1")
    protected List<CRLType> crl;

    /**
     * Gets the value of the crl property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the crl property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCRL().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CRLType }
     * 
     * 
     */
    public List<CRLType> getCRL() {
        // The list is created on first access so callers can add to it without a setter. A
        // response with no CRL elements still yields an empty list here, never null.
        if (crl == null) {
            crl = new ArrayList<CRLType>();
        }
        return this.crl;
    }

}
