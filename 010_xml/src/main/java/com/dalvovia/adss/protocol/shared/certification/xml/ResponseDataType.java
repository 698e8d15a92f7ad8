package com.dalvovia.adss.protocol.shared.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps zero or more ResponseItem elements, written in list order.
 */
@XmlType(name = "ResponseDataType", propOrder = {
    "responseItem"
})
public class ResponseDataType {

    @XmlElement(name = "ResponseItem", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected List<ResponseItemType> responseItem;

    /**
     * Gets the value of the responseItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the responseItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getResponseItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ResponseItemType }
     * 
     * 
     */
    public List<ResponseItemType> getResponseItem() {
        // The list is created lazily, so this never returns null. An empty list marshals no
        // ResponseItem elements.
        if (responseItem == null) {
            responseItem = new ArrayList<ResponseItemType>();
        }
        return this.responseItem;
    }

}
