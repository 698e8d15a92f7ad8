package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RespondWithType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RespondWithType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ResponseItemID" type="ResponseItemIDEnum" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RespondWithType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", 
propOrder = {
    "responseItemID"
})
public class RespondWithType {

    // Zero or more ResponseItemID elements in document order; duplicates are kept.
    @XmlElement(name = "ResponseItemID", 
    namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
    protected List<ResponseItemIDEnum> responseItemID;

    // Created lazily and returned live; callers edit it in place, since there is no setter.
    public List<ResponseItemIDEnum> getResponseItemID()
    {
	    if (this.responseItemID == null) {
	      this.responseItemID = new ArrayList();
	    }
	    return this.responseItemID;
    }
}
