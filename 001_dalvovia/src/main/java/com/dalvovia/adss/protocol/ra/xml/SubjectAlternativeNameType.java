package com.dalvovia.adss.protocol.ra.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The SubjectAlternative Name Type Element to specify the alternative names in the certificate.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectAlternativeNameType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "alternativeName"
})
public class SubjectAlternativeNameType {

    // Nothing in this class checks required = true. An empty list is accepted and writes no
    // AlternativeName elements.
    @XmlElement(name = "AlternativeName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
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
        // Created on first access, so callers never get null, but the field stays null until this
        // runs. Later calls return the same list.
        if (alternativeName == null) {
            alternativeName = new ArrayList<AlternativeNameType>();
        }
        return this.alternativeName;
    }

}
