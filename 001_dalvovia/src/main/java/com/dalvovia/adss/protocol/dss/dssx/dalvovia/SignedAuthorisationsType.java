package com.dalvovia.adss.protocol.dss.dssx.dalvovia;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SignedAuthorisationsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SignedAuthorisationsType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.dalvovia.com/products/adss/protocol/dss/extensions}Authorisation" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedAuthorisationsType", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", propOrder = {
    "authorisation"
})
public class SignedAuthorisationsType {

    // The schema needs at least one Authorisation, but an empty list writes no elements and is not
    // rejected here. The strings are written in list order.
    @XmlElement(name = "Authorisation", namespace = "http://www.dalvovia.com/products/adss/protocol/dss/extensions", required = true)
    protected List<String> authorisation;

    // Lazy creation means this never returns null. Callers add to the live list, since there is no
    // setter.
    public List<String> getAuthorisation() {
        if (authorisation == null) {
            authorisation = new ArrayList<String>();
        }
        return this.authorisation;
    }

}
