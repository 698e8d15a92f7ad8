package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertIDListType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CertIDListType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://uri.etsi.org/01903/v1.3.2#}Cert" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertIDListType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = {
    "cert"
})
public class CertIDListType {

    // The schema needs at least one Cert, since maxOccurs is set but minOccurs is not. Nothing
    // here enforces that. An empty or untouched list writes no Cert element at all.
    @XmlElement(name = "Cert", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected List<CertIDType> cert;

    /**
     * Gets the value of the cert property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cert property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCert().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CertIDType }
     * 
     * 
     */
    public List<CertIDType> getCert() {
        // The list is created lazily so callers never see null. With FIELD access the marshaller
        // reads the field itself, so the field stays null until this runs or unmarshalling fills
        // it.
        if (cert == null) {
            cert = new ArrayList<CertIDType>();
        }
        return this.cert;
    }

}
