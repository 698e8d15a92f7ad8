package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DistinguishedName complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DistinguishedName", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", propOrder = {
    "rdnEntry"
})
public class DistinguishedName {

    // required=true means at least one RDNEntry in the schema. An empty list still marshals,
    // producing a DistinguishedName element with no children.
    @XmlElement(name = "RDNEntry", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected List<RDNEntryType> rdnEntry;

    /**
     * Gets the value of the rdnEntry property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rdnEntry property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRDNEntry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RDNEntryType }
     * 
     * 
     * @return
     *     The value of the rdnEntry property.
     */
    public List<RDNEntryType> getRDNEntry() {
        // The list is created on first access, so this getter never returns null. List order is
        // kept as RDNEntry element order both when writing and when reading.
        if (rdnEntry == null) {
            rdnEntry = new ArrayList<>();
        }
        return this.rdnEntry;
    }

}
