package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access: JAXB reads and writes the fields directly. The lazy getter is not involved when a
 * document is read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalInformationType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "textualInformationOrOtherInformation"
})
public class AdditionalInformationType {

    // One mixed list holds both choices in document order. Each entry must be an AnyType or a
    // MultiLangStringType, and its class picks the element name it is written as.
    @XmlElements({
        @XmlElement(name = "OtherInformation", namespace = "http://uri.etsi.org/02231/v2#", type = AnyType.class),
        @XmlElement(name = "TextualInformation", namespace = "http://uri.etsi.org/02231/v2#", type = MultiLangStringType.class)
    })
    protected List<Object> textualInformationOrOtherInformation;

    /**
     * Gets the value of the textualInformationOrOtherInformation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the textualInformationOrOtherInformation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTextualInformationOrOtherInformation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AnyType }
     * {@link MultiLangStringType }
     * 
     * 
     */
    public List<Object> getTextualInformationOrOtherInformation() {
        // A null field means no entries were read or added. It is swapped for an empty mutable
        // list so callers can add to it directly, which is why there is no setter.
        if (textualInformationOrOtherInformation == null) {
            textualInformationOrOtherInformation = new ArrayList<Object>();
        }
        return this.textualInformationOrOtherInformation;
    }

}
