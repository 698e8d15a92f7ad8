package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InternationalNamesType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "name"
})
public class InternationalNamesType {

    // Marked required, but an empty list is not refused here and produces no Name element.
    @XmlElement(name = "Name", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected List<MultiLangNormStringType> name;

    /**
     * Gets the value of the name property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the name property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getName().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MultiLangNormStringType }
     * 
     * 
     */
    public List<MultiLangNormStringType> getName() {
        // Created on first access, so the result is never null. Names are added through this live
        // list, since there is no setter.
        if (name == null) {
            name = new ArrayList<MultiLangNormStringType>();
        }
        return this.name;
    }

}
