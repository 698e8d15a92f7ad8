/*
 * Binds a metadata block as a repeating list of MetaItem elements. ArchiveData entries use it as
 * their optional metaData child.
 */
package com.dalvovia.adss.protocol.ltan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaData", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "metaItem"
})
public class MetaData {

    @XmlElement(name = "MetaItem", namespace = "http://www.setcce.org/schemas/ltap")
    protected List<MetaItem> metaItem;

    // Returns the live, lazily created list, never null. Add items through it, since there is no
    // setter.
    public List<MetaItem> getMetaItem() {
        if (metaItem == null) {
            metaItem = new ArrayList<MetaItem>();
        }
        return this.metaItem;
    }

}
