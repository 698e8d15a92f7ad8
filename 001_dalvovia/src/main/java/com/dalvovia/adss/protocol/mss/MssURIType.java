/*
 * Pairs a required MSS URI with an optional digest algorithm and value taken from the XAdES types,
 * as one TS 102 204 element.
 */
package com.dalvovia.adss.protocol.mss;

import com.dalvovia.adss.protocol.xades.DigestAlgAndValueType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mssURIType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "mssURI", "digestAlgAndValue" })
public class MssURIType {

    // The setter checks neither for null nor for URI syntax; required and anyURI only shape the
    // schema, so a caller must set this before marshalling.
    @XmlElement(name = "MssURI", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String mssURI;
    @XmlElement(name = "DigestAlgAndValue", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected DigestAlgAndValueType digestAlgAndValue;

    public String getMssURI() {
        return mssURI;
    }

    public void setMssURI(String value) {
        this.mssURI = value;
    }

    public DigestAlgAndValueType getDigestAlgAndValue() {
        return digestAlgAndValue;
    }

    public void setDigestAlgAndValue(DigestAlgAndValueType value) {
        this.digestAlgAndValue = value;
    }
}
