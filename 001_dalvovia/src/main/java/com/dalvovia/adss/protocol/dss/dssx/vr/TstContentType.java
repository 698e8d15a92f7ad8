/*
 * Carries a time stamp's TstInfo, bound from the DSS core namespace, followed by any other
 * elements. The any list is created on the first call to getAny and returned live, so callers add
 * to it instead of setting it. In lax mode, elements with a known root become JAXB objects and the
 * rest stay DOM elements.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.dss.TstInfo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TstContentType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "tstInfo", "any" })
public class TstContentType {

    @XmlElement(name = "TstInfo", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected TstInfo tstInfo;
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    public TstInfo getTstInfo() {
        return tstInfo;
    }

    public void setTstInfo(TstInfo value) {
        this.tstInfo = value;
    }

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }
}
