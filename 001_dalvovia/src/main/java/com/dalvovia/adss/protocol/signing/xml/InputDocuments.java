package com.dalvovia.adss.protocol.signing.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Element contains the input documents.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}Document"/>
 *           &lt;element ref="{http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd}DocumentHash"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "", propOrder = {"documentOrDocumentHash"})
@XmlRootElement(name = "InputDocuments", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd")
public class InputDocuments {

    // On marshal, each entry's runtime class picks its element name: Document writes Document,
    // DocumentHash writes DocumentHash. On unmarshal, the element name picks the class. Mixed
    // entries keep their list order.
    @XmlElements({
        @XmlElement(name = "Document", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", type = Document.class),
        @XmlElement(name = "DocumentHash", namespace = "http://www.docs.oasis-open.org/dss/oasis-dss-1.0-core-schema-cd-02.xsd", type = DocumentHash.class)
    })
    protected List<DocumentBaseType> documentOrDocumentHash;

    /**
     * Gets the value of the documentOrDocumentHash property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentOrDocumentHash property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDocumentOrDocumentHash().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Document }
     * {@link DocumentHash }
     * 
     * 
     */
    public List<DocumentBaseType> getDocumentOrDocumentHash() {
        // The list is created on first access, so this getter never returns null and callers add
        // entries through it. There is no setter. A list left empty writes no elements.
        if (documentOrDocumentHash == null) {
            documentOrDocumentHash = new ArrayList<DocumentBaseType>();
        }
        return this.documentOrDocumentHash;
    }

}
