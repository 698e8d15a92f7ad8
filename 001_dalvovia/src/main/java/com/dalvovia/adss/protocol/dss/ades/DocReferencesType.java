package com.dalvovia.adss.protocol.dss.ades;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Construct to associate a number of AdES documents, each with a separate {@link DocReferenceType} type.
 * 
 * <p>Java class for DocReferencesType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DocReferencesType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DocReference" type="{urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#}DocReferenceType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocReferencesType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", propOrder = {
    "docReference"
})
public class DocReferencesType {

    // The schema requires at least one DocReference, but required = true is not checked when
    // marshalling here. An empty list writes no DocReference elements at all. Each item is written
    // in list order.
    @XmlElement(name = "DocReference", namespace = "urn:oasis:names:tc:dss:1.0:profiles:AdES:schema#", required = true)
    protected List<DocReferenceType> docReference;

    /**
     * Gets the value of the docReference property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is no {@code set} method for the docReference property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDocReference().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link DocReferenceType }
     */
    public List<DocReferenceType> getDocReference() {
        // Created lazily, so this getter never returns null. There is no setter, so callers fill
        // the returned live list. Unmarshalling sets the field directly because access is FIELD.
        if (docReference == null) {
            docReference = new ArrayList<DocReferenceType>();
        }
        return this.docReference;
    }

}
