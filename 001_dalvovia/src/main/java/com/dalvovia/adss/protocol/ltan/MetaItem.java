/*
 * Binds one metadata item as a required type descriptor followed by a required set of values. The
 * type is identified by an oid string, a UTF8String attribute or an IA5String uri. The values are
 * an ordered list of typed value elements held as JAXBElements, and MetaData collects these items
 * in a list.
 */
package com.dalvovia.adss.protocol.ltan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaItem", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "type",
    "values"
})
public class MetaItem {

    // required = true only marks the elements as mandatory for the schema. setType and setValues
    // accept null, so a caller building an item must set both before marshalling.
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected MetaItem.Type type;
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected MetaItem.Values values;

    public MetaItem.Type getType() {
        return type;
    }

    public void setType(MetaItem.Type value) {
        this.type = value;
    }

    public MetaItem.Values getValues() {
        return values;
    }

    public void setValues(MetaItem.Values value) {
        this.values = value;
    }

    // Anonymous type local to MetaItem. Each of its three fields is optional, and nothing here
    // enforces that exactly one identifier is set.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "oid",
        "attribute",
        "uri"
    })
    public static class Type {

        @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
        protected String oid;
        @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
        protected UTF8String attribute;
        @XmlElement(namespace = "http://www.setcce.org/schemas/ltap")
        protected IA5String uri;
        public String getOid() {
            return oid;
        }
        public void setOid(String value) {
            this.oid = value;
        }
        public UTF8String getAttribute() {
            return attribute;
        }
        public void setAttribute(UTF8String value) {
            this.attribute = value;
        }
        public IA5String getUri() {
            return uri;
        }
        public void setUri(IA5String value) {
            this.uri = value;
        }

    }
    
    // Anonymous type holding the item's values. A single list takes entries from six element
    // names, so values of different kinds keep their document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "oidValueOrStringValueOrUriValue"
    })
    public static class Values {

        // Six element references feed this list, including integerValue, composedValue and
        // opaqueValue, which the field name leaves out. JAXBElement.getName() tells which element
        // each entry is.
        @XmlElementRefs({
            @XmlElementRef(name = "uriValue", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
            @XmlElementRef(name = "integerValue", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
            @XmlElementRef(name = "composedValue", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
            @XmlElementRef(name = "opaqueValue", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
            @XmlElementRef(name = "oidValue", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class),
            @XmlElementRef(name = "stringValue", namespace = "http://www.setcce.org/schemas/ltap", type = JAXBElement.class)
        })
        protected List<JAXBElement<?>> oidValueOrStringValueOrUriValue;

        // Lazily creates the list, so the result is never null. Callers add JAXBElements through
        // the returned live list.
        public List<JAXBElement<?>> getOidValueOrStringValueOrUriValue() {
            if (oidValueOrStringValueOrUriValue == null) {
                oidValueOrStringValueOrUriValue = new ArrayList<JAXBElement<?>>();
            }
            return this.oidValueOrStringValueOrUriValue;
        }

    }

}
