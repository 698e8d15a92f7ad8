/*
 * Abstract base for XKMS key bindings: optional key information, repeatable key usage strings and
 * UseKeyWith entries, and an Id attribute. @XmlSeeAlso lists UnverifiedKeyBindingType,
 * QueryKeyBindingType and PrototypeKeyBindingType, so a JAXBContext built from this class also
 * knows those subclasses. Subclasses inherit these fields and this element order, with their own
 * elements following.
 */
package com.dalvovia.adss.protocol.xkms;

import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyBindingAbstractType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "keyInfo", "keyUsage", "useKeyWith" })
@XmlSeeAlso({ UnverifiedKeyBindingType.class, QueryKeyBindingType.class, PrototypeKeyBindingType.class })
public abstract class KeyBindingAbstractType {

    // Taken from the XML-DSig package and written in that namespace; null leaves the element out.
    @XmlElement(name = "KeyInfo", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected KeyInfoType keyInfo;
    // Kept as raw strings, so any value read is accepted and duplicates stay; the getter creates
    // the live list on first call.
    @XmlElement(name = "KeyUsage", namespace = "http://www.w3.org/2002/03/xkms#")
    protected List<String> keyUsage;
    @XmlElement(name = "UseKeyWith", namespace = "http://www.w3.org/2002/03/xkms#")
    protected List<UseKeyWithType> useKeyWith;
    // Optional here, collapsed on unmarshal and registered as an XML ID.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    public KeyInfoType getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfoType value) {
        this.keyInfo = value;
    }

    public List<String> getKeyUsage() {
        if (keyUsage == null) {
            keyUsage = new ArrayList<String>();
        }
        return this.keyUsage;
    }

    public List<UseKeyWithType> getUseKeyWith() {
        if (useKeyWith == null) {
            useKeyWith = new ArrayList<UseKeyWithType>();
        }
        return this.useKeyWith;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
