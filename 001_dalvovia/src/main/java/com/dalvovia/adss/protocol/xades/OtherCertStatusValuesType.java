package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OtherCertStatusValuesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OtherCertStatusValuesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://uri.etsi.org/01903/v1.3.2#}OtherValue" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherCertStatusValuesType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = {
    "otherValue"
})
public class OtherCertStatusValuesType {

    // Entries are AnyType, so content of any shape can be carried, and each becomes one OtherValue
    // element in list order. The schema requires at least one, but an empty list is not rejected
    // here.
    @XmlElement(name = "OtherValue", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected List<AnyType> otherValue;

    /**
     * Gets the value of the otherValue property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the otherValue property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOtherValue().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AnyType }
     * 
     * 
     */
    public List<AnyType> getOtherValue() {
        // The list is made on the first call, so later calls return the same instance and
        // additions through it persist.
        if (otherValue == null) {
            otherValue = new ArrayList<AnyType>();
        }
        return this.otherValue;
    }

}
