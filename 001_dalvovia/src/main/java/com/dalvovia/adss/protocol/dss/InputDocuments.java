package com.dalvovia.adss.protocol.dss;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This complex type contains one or more inline, by-value, by-reference or transform types
 * <p>
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}Other"/>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}TransformedData"/>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}Document"/>
 *         &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}DocumentHash"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "documentOrTransformedDataOrDocumentHash"
})
@XmlRootElement(name = "InputDocuments", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class InputDocuments {

    // An unbounded choice mapped to one list. On marshal, each entry's class picks its element
    // name: AnyType gives Other, TransformedData gives TransformedData, DocumentType gives
    // Document, DocumentHash gives DocumentHash. On unmarshal, the element name picks the class.
    // Entries keep document order.
    @XmlElements({
        @XmlElement(name = "Other", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", type = AnyType.class),
        @XmlElement(name = "TransformedData", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", type = TransformedData.class),
        @XmlElement(name = "Document", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", type = DocumentType.class),
        @XmlElement(name = "DocumentHash", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", type = DocumentHash.class)
    })
    protected List<Object> documentOrTransformedDataOrDocumentHash;

    /**
     * Gets the value of the documentOrTransformedDataOrDocumentHash property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentOrTransformedDataOrDocumentHash property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDocumentOrTransformedDataOrDocumentHash().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AnyType }
     * {@link TransformedData }
     * {@link DocumentType }
     * {@link DocumentHash }
     * 
     * 
     */
    public List<Object> getDocumentOrTransformedDataOrDocumentHash() {
        // The schema needs at least one entry. The list starts empty, and nothing here enforces
        // the minimum.
        if (documentOrTransformedDataOrDocumentHash == null) {
            documentOrTransformedDataOrDocumentHash = new ArrayList<Object>();
        }
        return this.documentOrTransformedDataOrDocumentHash;
    }

}
