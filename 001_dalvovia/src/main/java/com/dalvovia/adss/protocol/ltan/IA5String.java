/*
 * Binds an IA5String as mixed XML content: plain text runs and child elements named after control
 * characters are kept together in one list, in document order. Text arrives as String and each
 * referenced element as JAXBElement. That is why the list's element type is Serializable, a
 * supertype both share.
 */
package com.dalvovia.adss.protocol.ltan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IA5String", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "content"
})
public class IA5String {

    // Each of the 29 references names an ASCII control character (nul through esc, plus is1 to
    // is4), which XML 1.0 does not allow as raw character data. Tab, line feed and carriage
    // return, which XML text does allow, have no element here. Without XmlMixed on this field, the
    // text between these elements would not be captured on unmarshal.
    @XmlElementRefs({
        @XmlElementRef(name = "eot", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "esc", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "nak", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "si", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "is4", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "is1", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "so", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "dc2", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "soh", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "dc4", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "is3", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "sub", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "vt", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "bel", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "can", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "bs", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "dc1", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "etx", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "syn", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "ff", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "dle", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "stx", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "em", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "enq", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "dc3", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "is2", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "ack", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "nul", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
        @XmlElementRef(name = "etb", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class)
    })
    @XmlMixed
    protected List<Serializable> content;

    // Lazily creates the list and returns the live instance, never null. To build a value, add
    // Strings for text and JAXBElements for control characters in the order they should appear.
    // For example, text AB, then a bel element, then text C unmarshals as three entries: String,
    // JAXBElement, String.
    public List<Serializable> getContent() {
        if (content == null) {
            content = new ArrayList<Serializable>();
        }
        return this.content;
    }

}
