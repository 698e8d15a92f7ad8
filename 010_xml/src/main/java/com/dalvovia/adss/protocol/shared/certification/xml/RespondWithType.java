package com.dalvovia.adss.protocol.shared.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds only a list of item IDs. Repeated IDs are kept as given, with no de-duplication.
 */
@XmlType(name = "RespondWithType", propOrder = {
    "responseItemID"
})
public class RespondWithType {

    @XmlElement(name = "ResponseItemID", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected List<ResponseItemIDEnum> responseItemID;

    /**
     * Gets the value of the responseItemID property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the responseItemID property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getResponseItemID().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ResponseItemIDEnum }
     * 
     * 
     */
    public List<ResponseItemIDEnum> getResponseItemID() {
        // The list is created on first access, so callers never get null. An absent element and an
        // empty list read the same here.
        if (responseItemID == null) {
            responseItemID = new ArrayList<ResponseItemIDEnum>();
        }
        return this.responseItemID;
    }

}
