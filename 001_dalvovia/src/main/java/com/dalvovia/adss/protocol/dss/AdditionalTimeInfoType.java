/*
 * Binds an element whose text is a time value, with a required Type attribute saying what kind of
 * time it is and an optional Ref attribute pointing elsewhere.
 */
package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalTimeInfoType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class AdditionalTimeInfoType {

    /**
     * XmlValue makes the element text this calendar. A time-zone offset in the text is kept, and
     * text with none leaves the zone undefined.
     */
    @XmlValue
    protected XMLGregorianCalendar value;
    /**
     * A required anyURI kept as a plain string. JAXB does not check its URI syntax, and a new
     * instance leaves it null.
     */
    @XmlAttribute(name = "Type", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String type;
    @XmlAttribute(name = "Ref")
    protected String ref;

    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }
}
