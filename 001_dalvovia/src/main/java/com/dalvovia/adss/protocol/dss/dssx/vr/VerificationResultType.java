/*
 * Expresses a verification outcome as a required ResultMajor URI, an optional ResultMinor URI, an
 * optional localized message and any extra elements, written in that order. Other report types in
 * this package reuse it as a plain status, for example the time stamp format check and the
 * certificate status entry.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.dss.InternationalStringType;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationResultType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "resultMajor", "resultMinor", "resultMessage", "any" })
public class VerificationResultType {

    // anyURI only guides schema mapping; the field is a plain String, so JAXB does not check that
    // the value is a well-formed URI.
    @XmlElement(name = "ResultMajor", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String resultMajor;
    @XmlElement(name = "ResultMinor", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    @XmlSchemaType(name = "anyURI")
    protected String resultMinor;
    @XmlElement(name = "ResultMessage", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected InternationalStringType resultMessage;
    // getAny creates this lax list lazily and returns it live. Elements whose root JAXB knows
    // become objects, and the others stay DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    public String getResultMajor() {
        return resultMajor;
    }

    public void setResultMajor(String value) {
        this.resultMajor = value;
    }

    public String getResultMinor() {
        return resultMinor;
    }

    public void setResultMinor(String value) {
        this.resultMinor = value;
    }

    public InternationalStringType getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(InternationalStringType value) {
        this.resultMessage = value;
    }

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }
}
