package com.dalvovia.adss.protocol.signing.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ProfileAttributesType", namespace = "http://www.dalvovia.com/products/adss/module/signing", propOrder = {
    "profileAttribute"
})
@XmlRootElement(name = "ProfileAttributesType")
public class ProfileAttributesType {

    @XmlElement(name = "ProfileAttribute", namespace = "http://www.dalvovia.com/products/adss/module/signing")
    protected List<ProfileAttributeType> profileAttribute;

    // This never returns null. There is no setter, so callers add items to the returned live list.
    // The list is created on first call.
    public List<ProfileAttributeType> getProfileAttribute() {
        if (this.profileAttribute == null) {
            this.profileAttribute = new ArrayList<>();
        }
        return this.profileAttribute;
    }
}
