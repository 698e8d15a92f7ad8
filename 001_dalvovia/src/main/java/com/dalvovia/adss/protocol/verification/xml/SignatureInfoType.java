/*
 * Holds one signature entry of the verification protocol as a JAXB-bound bean. Each field maps to
 * a namespaced child element, and propOrder fixes the order in which they are written, from Id
 * through HistoricalValidationTimeInstant. Access is FIELD-based, so JAXB reads and writes the
 * fields directly. The getters and setters serve only program code and run no checks.
 * Single-valued properties are plain get/set pairs, while the RespondWith list has only a getter
 * that creates it on first use.
 */
package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "id",
    "signedDocumentType",
    "multiSignatureFormat",
    "signature",
    "signerInfo",
    "respondWith",
    "contentHash",
    "historicalValidationTimeInstant"
})
public class SignatureInfoType {

    // Id is an XML ID, so other elements can reference it by ID and it must be unique in the
    // document. On unmarshal the adapter collapses whitespace, so '  sig1 ' is read as 'sig1'.
    @XmlElement(name = "Id", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlElement(name = "SignedDocumentType", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected SignedDocumentTypeEnum signedDocumentType;
    @XmlElement(name = "MultiSignatureFormat", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected MultiSignatureFormatEnum multiSignatureFormat;
    // Id and Signature are the only elements marked required in the schema, but the setters still
    // accept null.
    @XmlElement(name = "Signature", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected SignatureType signature;
    @XmlElement(name = "SignerInfo", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected SignerInfoType signerInfo;
    @XmlElement(name = "RespondWith", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected List<RespondWithEnum> respondWith;
    @XmlElement(name = "ContentHash", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected ContentHashType contentHash;
    // Time instant for a historical check. When it is null, JAXB leaves the element out of the
    // output.
    @XmlElement(name = "HistoricalValidationTimeInstant", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected XMLGregorianCalendar historicalValidationTimeInstant;

 
    public String getId() {
        return id;
    }

   
    public void setId(String value) {
        this.id = value;
    }

    public SignedDocumentTypeEnum getSignedDocumentType() {
        return signedDocumentType;
    }

   
    public void setSignedDocumentType(SignedDocumentTypeEnum value) {
        this.signedDocumentType = value;
    }

    public MultiSignatureFormatEnum getMultiSignatureFormat() {
        return multiSignatureFormat;
    }

    public void setMultiSignatureFormat(MultiSignatureFormatEnum value) {
        this.multiSignatureFormat = value;
    }

   
    public SignatureType getSignature() {
        return signature;
    }

    
    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    
    public SignerInfoType getSignerInfo() {
        return signerInfo;
    }

   
    public void setSignerInfo(SignerInfoType value) {
        this.signerInfo = value;
    }


    // Returns the live backing list and creates an empty one on the first call, so the result is
    // never null. There is no setter, so callers add or remove entries on the returned list
    // directly.
    public List<RespondWithEnum> getRespondWith() {
        if (respondWith == null) {
            respondWith = new ArrayList<>();
        }
        return this.respondWith;
    }

    public ContentHashType getContentHash() {
        return contentHash;
    }

    public void setContentHash(ContentHashType value) {
        this.contentHash = value;
    }
 
    public XMLGregorianCalendar getHistoricalValidationTimeInstant() {
        return historicalValidationTimeInstant;
    }

   
    public void setHistoricalValidationTimeInstant(XMLGregorianCalendar value) {
        this.historicalValidationTimeInstant = value;
    }

}
