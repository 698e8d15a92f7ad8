/*
 * Binds an element whose text is a data string, with optional MimeType and Encoding attributes
 * describing that text. The value is stored as given, with no decoding, in both directions.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
public class DataType {

    /**
     * Text content of the element, taken as is; any encoding named below is not applied here.
     */
    @XmlValue
    protected String value;
    /**
     * Optional; a null attribute is left out when writing.
     */
    @XmlAttribute(name = "MimeType")
    protected String mimeType;
    @XmlAttribute(name = "Encoding")
    protected String encoding;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }
}
