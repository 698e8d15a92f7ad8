package com.dalvovia.adss.protocol.dss;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VerifyManifestResultsType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VerifyManifestResultsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ManifestResult" type="{urn:oasis:names:tc:dss:1.0:core:schema}ManifestResult" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyManifestResultsType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", propOrder = { "manifestResult" })
public class VerifyManifestResultsType {

    // The schema wants one or more ManifestResult entries. An empty list writes none and fails
    // schema validation.
    @XmlElement(name = "ManifestResult", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected List<ManifestResult> manifestResult;

    /**
     * Gets the value of the manifestResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the manifestResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getManifestResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ManifestResult }
     * 
     * 
     */
    public List<ManifestResult> getManifestResult() {
        // Created on first access, so callers always get a list, never null. Adding to it is the
        // only way to fill this property, since there is no setter.
        if (manifestResult == null) {
            manifestResult = new ArrayList<ManifestResult>();
        }
        return this.manifestResult;
    }

}
