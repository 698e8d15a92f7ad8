package com.dalvovia.adss.protocol.shared.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Profile属性列表
 * 
 * <p>Java class for ProfileAttributesType complex type.
 * 
 */
@XmlType(name = "ProfileAttributesType", propOrder = {
    "profileAttribute"
})
public class ProfileAttributesType {

    // Entries are written in list order. The list may hold the same AttributeID more than once,
    // since nothing here removes duplicates.
    @XmlElement(name = "ProfileAttribute", namespace = "http://www.dalvovia.com/products/adss/protocol/shared/certification/xml")
    protected List<ProfileAttributeType> profileAttribute;

    /**
     * Gets the value of the profileAttribute property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the profileAttribute property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProfileAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProfileAttributeType }
     * 
     * 
     */
    public List<ProfileAttributeType> getProfileAttribute() {
        // Created lazily, so callers never get null. Since there is no setter, attributes are
        // added to the returned list.
        if (profileAttribute == null) {
            profileAttribute = new ArrayList<ProfileAttributeType>();
        }
        return this.profileAttribute;
    }

}
