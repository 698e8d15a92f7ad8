/*
 * Binds an entity identifier as one list that can hold any mix of six named child elements. Each
 * entry is wrapped in a JAXBElement so that its element name is kept alongside its value.
 */
package com.dalvovia.adss.protocol.ltan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityIdentifier", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "rfc822NameOrDNSNameOrDirectoryName"
})
public class EntityIdentifier {

    // All six references feed this single list in document order, including iPAddress,
    // uniformResourceIdentifier and registeredID, which the field name leaves out. Use
    // JAXBElement.getName() to tell which element an entry came from.
    @XmlElementRefs({
        @XmlElementRef(name = "rfc822Name", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "dNSName", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "iPAddress", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "uniformResourceIdentifier", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "registeredID", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "directoryName", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class)
    })
    protected List<JAXBElement<?>> rfc822NameOrDNSNameOrDirectoryName;

    
    // Lazily creates and returns the live list, so the result is never null. Entries are added
    // through it because there is no setter.
    public List<JAXBElement<?>> getRfc822NameOrDNSNameOrDirectoryName() {
        if (rfc822NameOrDNSNameOrDirectoryName == null) {
            rfc822NameOrDNSNameOrDirectoryName = new ArrayList<JAXBElement<?>>();
        }
        return this.rfc822NameOrDNSNameOrDirectoryName;
    }

}
