/*
 * Wraps an ordered list of CRL references, one CRLRef element per list item.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLRefsType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "crlRef" })
public class CRLRefsType {

    @XmlElement(name = "CRLRef", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected List<CRLRefType> crlRef;

    // No setter exists; callers add to the live list returned here, which is created empty on
    // first call so the result is never null.
    public List<CRLRefType> getCRLRef() {
        if (crlRef == null) {
            crlRef = new ArrayList<CRLRefType>();
        }
        return this.crlRef;
    }
}
