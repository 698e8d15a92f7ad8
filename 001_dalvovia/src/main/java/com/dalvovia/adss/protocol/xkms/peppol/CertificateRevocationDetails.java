package com.dalvovia.adss.protocol.xkms.peppol;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RevocationTimeInstant" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="RevocationReason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "revocationTimeInstant", "revocationReason" })
@XmlRootElement(name = "CertificateRevocationDetails", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
public class CertificateRevocationDetails {
	
	// This anonymous type (empty @XmlType name) carries @XmlRootElement, so instances marshal on
	// their own without a JAXBElement wrapper. That is why the peppol ObjectFactory returns it
	// directly.
	@XmlElement(name = "RevocationTimeInstant", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", required = true)
    protected XMLGregorianCalendar revocationTimeInstant;
    // The reason is a free string, and this class imposes no fixed vocabulary on it. Both elements
    // are required by the schema, but the setters accept null without complaint.
    @XmlElement(name = "RevocationReason", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", required = true)
    protected String revocationReason;

    /**
     * Gets the value of the revocationTimeInstant property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getRevocationTimeInstant() {
        return revocationTimeInstant;
    }

    /**
     * Sets the value of the revocationTimeInstant property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setRevocationTimeInstant(XMLGregorianCalendar value) {
        // The calendar is stored by reference, so a caller changing it afterwards changes the
        // revocation time held here.
        this.revocationTimeInstant = value;
    }

    /**
     * Gets the value of the revocationReason property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRevocationReason() {
        return revocationReason;
    }

    /**
     * Sets the value of the revocationReason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRevocationReason(String value) {
        this.revocationReason = value;
    }

}
