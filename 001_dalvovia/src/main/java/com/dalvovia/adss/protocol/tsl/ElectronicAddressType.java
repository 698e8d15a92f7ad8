package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectronicAddressType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "uri"
})
public class ElectronicAddressType {

    // Marked required, so at least one URI is expected. An empty list is still accepted here and
    // then writes no URI element.
    @XmlElement(name = "URI", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected List<String> uri;

    /**
     * Gets the value of the uri property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the uri property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getURI().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getURI() {
        // Created on first access so callers never see null. Entries are added through this live
        // list.
        if (uri == null) {
            uri = new ArrayList<String>();
        }
        return this.uri;
    }

}
