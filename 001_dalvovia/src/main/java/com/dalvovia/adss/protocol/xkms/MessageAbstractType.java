/*
 * Abstract base shared by XKMS requests and results, holding an optional signature, any number of
 * message extensions, optional opaque client data and the Id, Service and Nonce attributes.
 * @XmlSeeAlso registers RequestAbstractType and ResultType so contexts built from the base reach
 * them. Elements marshal in the listed order ahead of any subclass elements, and the extensions
 * list is created lazily and returned live.
 */
package com.dalvovia.adss.protocol.xkms;

import com.dalvovia.adss.protocol.digsig.SignatureType;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageAbstractType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "signature", "messageExtension", "opaqueClientData" })
@XmlSeeAlso({ RequestAbstractType.class, ResultType.class })
public abstract class MessageAbstractType {

    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    // Element references let any element declared for the MessageExtension slot, including
    // substitutes with more specific types, arrive wrapped in JAXBElement, so the element name is
    // kept alongside the value.
    @XmlElementRefs({
        @XmlElementRef(name = "MessageExtension", namespace = "http://www.w3.org/2002/03/xkms#", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<? extends MessageExtensionAbstractType>> messageExtension;
    @XmlElement(name = "OpaqueClientData", namespace = "http://www.w3.org/2002/03/xkms#")
    protected OpaqueClientDataType opaqueClientData;
    // Both Id and Service are required by the schema yet start null; callers must set them before
    // marshalling to produce a complete message.
    @XmlAttribute(name = "Id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    @XmlAttribute(name = "Service", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String service;
    // An attribute of bytes is written as base64 text; the array is held and returned by
    // reference.
    @XmlAttribute(name = "Nonce")
    protected byte[] nonce;

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    public List<JAXBElement<? extends MessageExtensionAbstractType>> getMessageExtension() {
        if (messageExtension == null) {
            messageExtension = new ArrayList<JAXBElement<? extends MessageExtensionAbstractType>>();
        }
        return this.messageExtension;
    }

    public OpaqueClientDataType getOpaqueClientData() {
        return opaqueClientData;
    }

    public void setOpaqueClientData(OpaqueClientDataType value) {
        this.opaqueClientData = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getService() {
        return service;
    }

    public void setService(String value) {
        this.service = value;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public void setNonce(byte[] value) {
        this.nonce = value;
    }
}
