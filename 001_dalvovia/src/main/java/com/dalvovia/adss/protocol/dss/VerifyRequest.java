package com.dalvovia.adss.protocol.dss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VerifyRequest element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="VerifyRequest"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;extension base="{urn:oasis:names:tc:dss:1.0:core:schema}RequestBaseType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element ref="{urn:oasis:names:tc:dss:1.0:core:schema}SignatureObject" minOccurs="0"/&gt;
 *         &lt;/sequence&gt;
 *       &lt;/extension&gt;
 *     &lt;/complexContent&gt;
 *   &lt;/complexType&gt;
 * &lt;/element&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "signatureObject"
})
@XmlRootElement(name = "VerifyRequest", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class VerifyRequest
    extends RequestBaseType
{

    // Optional element (minOccurs 0). A null value writes no SignatureObject element, and
    // unmarshalling leaves it null when the request carries none. It is written in the DSS core
    // namespace after the elements inherited from RequestBaseType.
    @XmlElement(name = "SignatureObject", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected SignatureObject signatureObject;

    public SignatureObject getSignatureObject() {
        return signatureObject;
    }

    // Stores the reference as given. Passing null removes the element from the marshalled request.
    public void setSignatureObject(SignatureObject value) {
        this.signatureObject = value;
    }

}
