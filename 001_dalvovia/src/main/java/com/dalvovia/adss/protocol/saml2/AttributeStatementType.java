/*
 * Extends the SAML 2.0 statement base with a list of any elements; lax matching turns known
 * elements into bound objects.
 */
package com.dalvovia.adss.protocol.saml2;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeStatementType", namespace = "urn:oasis:names:tc:SAML:2.0:assertion", propOrder = { "any" })
public class AttributeStatementType extends StatementAbstractType {

    @XmlAnyElement(lax = true)
    protected List<Object> any;

    // Returns the live list and creates it on first use; there is no setter.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }
}
