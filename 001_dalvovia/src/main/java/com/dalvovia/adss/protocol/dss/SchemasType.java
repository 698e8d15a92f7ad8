package com.dalvovia.adss.protocol.dss;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SchemasType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SchemasType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Schema" type="{urn:oasis:names:tc:dss:1.0:core:schema}DocumentType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SchemasType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "schema" })
public class SchemasType {

    // The schema needs at least one Schema element. An empty list marshals to an empty
    // SchemasType, which a validating reader rejects.
    @XmlElement(name = "Schema", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected List<DocumentType> schema;

    /**
     * Gets the value of the schema property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the schema property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSchema().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DocumentType }
     * 
     * 
     */
    public List<DocumentType> getSchema() {
        // Created on first read, so callers never get null and can add to the result directly. The
        // field itself stays null until then, or until unmarshal fills it.
        if (schema == null) {
            schema = new ArrayList<DocumentType>();
        }
        return this.schema;
    }

}
