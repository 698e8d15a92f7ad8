package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ResponseDataType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResponseDataType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ResponseItem" type="ResponseItemType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseDataType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", 
propOrder = {
    "responseItem"
})
public class ResponseDataType {

    // The schema expects at least one ResponseItem, but nothing here enforces it; an empty list
    // marshals to no ResponseItem elements.
    @XmlElement(name = "ResponseItem", 
    namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
    protected List<ResponseItemType> responseItem;

    // Created lazily and returned live; items are added in place, since there is no setter.
    public List<ResponseItemType> getResponseItem()
    {
      if (this.responseItem == null) {
        this.responseItem = new ArrayList();
      }
      return this.responseItem;
    }
}
