/*
 * Can be passed to a JAXB Marshaller as is, because @XmlRootElement supplies the Signature element
 * name, while the nested types reach XML through its fields. propOrder fixes the output order of
 * the children to the XML-DSig sequence, whatever order the setters were called in.
 */
package com.dalvovia.adss.protocol.digsig;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * An XML-DSig Signature element: SignedInfo, SignatureValue, optional KeyInfo and Objects.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = { "signedInfo", "signatureValue", "keyInfo", "object" })
@XmlRootElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
public class SignatureType {

    // The schema requires this element, but nothing here checks it; a Signature from
    // createSignatureType() has it null until setSignedInfo is called.
    @XmlElement(name = "SignedInfo", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignedInfoType signedInfo;
    @XmlElement(name = "SignatureValue", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureValueType signatureValue;
    // This element is optional; leaving it null writes no KeyInfo element.
    @XmlElement(name = "KeyInfo", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected KeyInfoType keyInfo;
    // Each list item is written as its own Object element after KeyInfo, and an empty list writes
    // none.
    @XmlElement(name = "Object", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected List<ObjectType> object;
    // The Id is collapsed and registered as an XML ID, so a Reference URI of the form #id can
    // point at this Signature.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    public SignedInfoType getSignedInfo() {
        return signedInfo;
    }

    public void setSignedInfo(SignedInfoType value) {
        this.signedInfo = value;
    }

    public SignatureValueType getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(SignatureValueType value) {
        this.signatureValue = value;
    }

    public KeyInfoType getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfoType value) {
        this.keyInfo = value;
    }

    // Creates the list on the first call and returns the live list; Objects are added through it
    // because no setter exists.
    public List<ObjectType> getObject() {
        if (object == null) {
            object = new ArrayList<ObjectType>();
        }
        return this.object;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
