package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for CertificateInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateInfoType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "alias",
    "certificate",
    "subjectDN",
    "pkcs12Password",
    "pkcs10",
    "revocationReason",
    "holdInstructionCode",
    "invalidityDate",
    "subjectAlternativeName"
})
public class CertificateInfoType {

    // No element here is marked required, so every getter may return null. Elements are written in
    // propOrder order. A new field must also be added to propOrder, or the JAXB context fails to
    // build.
    @XmlElement(name = "Alias", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String alias;
    // JAXB maps byte[] to base64Binary, so the element text is base64 and the field holds the
    // decoded bytes.
    @XmlElement(name = "Certificate", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected byte[] certificate;
    @XmlElement(name = "SubjectDN", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected DistinguishedName subjectDN;
    // The PKCS#12 password travels as plain element text inside the XML body.
    @XmlElement(name = "PKCS12Password", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String pkcs12Password;
    @XmlElement(name = "PKCS10", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected byte[] pkcs10;
    @XmlElement(name = "RevocationReason", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected RevocationReasonEnum revocationReason;
    @XmlElement(name = "HoldInstructionCode", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected HoldInstructionCodeEnum holdInstructionCode;
    // As xs:dateTime, a timezone is present only if the sender supplied one; an
    // XMLGregorianCalendar without it keeps the zone undefined.
    @XmlElement(name = "InvalidityDate", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar invalidityDate;
    // The single element holds the whole alternative-name set; there is no list at this level.
    @XmlElement(name = "SubjectAlternativeName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected SubjectAlternativeNameType subjectAlternativeName;

    /**
     * Gets the value of the alias property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Sets the value of the alias property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlias(String value) {
        this.alias = value;
    }

    /**
     * Gets the value of the certificate property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCertificate() {
        // The stored array itself is returned, so changes made by the caller alter this object.
        return certificate;
    }

    /**
     * Sets the value of the certificate property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setCertificate(byte[] value) {
        // The cast does nothing. The caller's array is kept by reference, not copied, so later
        // writes to it show up here.
        this.certificate = value;
    }

    /**
     * Gets the value of the subjectDN property.
     * 
     * @return
     *     possible object is
     *     {@link DistinguishedName }
     *     
     */
    public DistinguishedName getSubjectDN() {
        return subjectDN;
    }

    /**
     * Sets the value of the subjectDN property.
     * 
     * @param value
     *     allowed object is
     *     {@link DistinguishedName }
     *     
     */
    public void setSubjectDN(DistinguishedName value) {
        this.subjectDN = value;
    }

    /**
     * Gets the value of the pkcs12Password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPKCS12Password() {
        return pkcs12Password;
    }

    /**
     * Sets the value of the pkcs12Password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPKCS12Password(String value) {
        this.pkcs12Password = value;
    }

    /**
     * Gets the value of the pkcs10 property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getPKCS10() {
        return pkcs10;
    }

    /**
     * Sets the value of the pkcs10 property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setPKCS10(byte[] value) {
        // As with setCertificate, the array is stored by reference and not copied.
        this.pkcs10 = value;
    }

    /**
     * Gets the value of the revocationReason property.
     * 
     * @return
     *     possible object is
     *     {@link RevocationReasonEnum }
     *     
     */
    public RevocationReasonEnum getRevocationReason() {
        return revocationReason;
    }

    /**
     * Sets the value of the revocationReason property.
     * 
     * @param value
     *     allowed object is
     *     {@link RevocationReasonEnum }
     *     
     */
    public void setRevocationReason(RevocationReasonEnum value) {
        this.revocationReason = value;
    }

    /**
     * Gets the value of the holdInstructionCode property.
     * 
     * @return
     *     possible object is
     *     {@link HoldInstructionCodeEnum }
     *     
     */
    public HoldInstructionCodeEnum getHoldInstructionCode() {
        return holdInstructionCode;
    }

    /**
     * Sets the value of the holdInstructionCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link HoldInstructionCodeEnum }
     *     
     */
    public void setHoldInstructionCode(HoldInstructionCodeEnum value) {
        this.holdInstructionCode = value;
    }

    /**
     * Gets the value of the invalidityDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getInvalidityDate() {
        return invalidityDate;
    }

    /**
     * Sets the value of the invalidityDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setInvalidityDate(XMLGregorianCalendar value) {
        this.invalidityDate = value;
    }

    /**
     * subject alternative name(s)
     * 
     * @return
     *     possible object is
     *     {@link SubjectAlternativeNameType }
     *     
     */
    public SubjectAlternativeNameType getSubjectAlternativeName() {
        return subjectAlternativeName;
    }

    /**
     * Sets the value of the subjectAlternativeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubjectAlternativeNameType }
     *     
     */
    public void setSubjectAlternativeName(SubjectAlternativeNameType value) {
        this.subjectAlternativeName = value;
    }

}
