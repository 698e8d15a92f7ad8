package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LocateRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LocateRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}RequestAbstractType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.w3.org/2002/03/xkms#}QueryKeyBinding"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocateRequestType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
    "queryKeyBinding"
})
public class LocateRequestType
    extends RequestAbstractType
{

    // This is the only element the type adds, and the schema requires it. A null value marshals
    // with no QueryKeyBinding, and the setter does not prevent that. It follows any elements from
    // RequestAbstractType.
    @XmlElement(name = "QueryKeyBinding", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
    protected QueryKeyBindingType queryKeyBinding;

    /**
     * Gets the value of the queryKeyBinding property.
     * 
     * @return
     *     possible object is
     *     {@link QueryKeyBindingType }
     *     
     */
    public QueryKeyBindingType getQueryKeyBinding() {
        return queryKeyBinding;
    }

    /**
     * Sets the value of the queryKeyBinding property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryKeyBindingType }
     *     
     */
    public void setQueryKeyBinding(QueryKeyBindingType value) {
        this.queryKeyBinding = value;
    }

}
