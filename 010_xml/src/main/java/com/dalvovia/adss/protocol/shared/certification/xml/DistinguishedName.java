package com.dalvovia.adss.protocol.shared.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DistinguishedName complex type.
 * 
 */
@XmlType(name = "DistinguishedName", propOrder = {
    "rdnEntry"
})
public class DistinguishedName {

    // Entries are written and read in list order, so the order of RDN entries in the name is kept.
    @XmlElement(name = "RDNEntry", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected List<RDNEntryType> rdnEntry;

    /**
     * Gets the value of the rdnEntry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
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
     */
    public List<RDNEntryType> getRDNEntry() {
        // Created lazily, so callers never get null. Since there is no setter, entries are added
        // to the returned list.
        if (rdnEntry == null) {
            rdnEntry = new ArrayList<RDNEntryType>();
        }
        return this.rdnEntry;
    }

}
