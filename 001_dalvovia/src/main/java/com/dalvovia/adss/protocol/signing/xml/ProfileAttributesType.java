package com.dalvovia.adss.protocol.signing.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Container for zero or more ProfileAttribute entries. An empty or never-touched list produces no
 * child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "ProfileAttributesType",
        namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml",
        propOrder = {
                "profileAttribute"
        }
)
public class ProfileAttributesType {

    @XmlElement(name = "ProfileAttribute", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml")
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
        // The getter never returns null. After unmarshalling a document with no entries, the field
        // stays null until this first call.
        if (profileAttribute == null) {
            profileAttribute = new ArrayList<ProfileAttributeType>();
        }
        return this.profileAttribute;
    }

}
