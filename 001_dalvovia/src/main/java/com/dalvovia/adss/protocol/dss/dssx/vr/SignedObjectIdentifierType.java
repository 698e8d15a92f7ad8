/*
 * Identifies which signed object a report entry concerns, using a digest, a canonicalization
 * method, signed properties and a signature value as elements, plus four locating attributes. JAXB
 * maps the fields directly, writes the four elements in propOrder order and omits any null member.
 * The elements mix two namespaces: the digest and the signed properties use the report namespace,
 * while the canonicalization method and the signature value use the XML Signature one.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.digsig.CanonicalizationMethodType;
import com.dalvovia.adss.protocol.digsig.SignatureValueType;
import com.dalvovia.adss.protocol.xades.DigestAlgAndValueType;
import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedObjectIdentifierType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "digestAlgAndValue", "canonicalizationMethod", "signedProperties", "signatureValue" })
public class SignedObjectIdentifierType {

    @XmlElement(name = "DigestAlgAndValue", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected DigestAlgAndValueType digestAlgAndValue;
    @XmlElement(name = "CanonicalizationMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected CanonicalizationMethodType canonicalizationMethod;
    // This is the same SignedPropertiesType used in PropertiesType, and its Id is an XmlID, so an
    // instance can serve as a target of XmlIDREF references.
    @XmlElement(name = "SignedProperties", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected SignedPropertiesType signedProperties;
    @XmlElement(name = "SignatureValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureValueType signatureValue;
    // XmlIDREF stores a reference, not a copy. On output JAXB writes the XmlID value of the
    // referenced object, so that object must carry an XmlID field and belong to the same
    // marshalled tree. On input the attribute is resolved to the object that holds that ID.
    @XmlAttribute(name = "WhichDocument")
    @XmlIDREF
    protected Object whichDocument;
    @XmlAttribute(name = "XPath")
    protected String xPath;
    // BigInteger lets an attribute value of any size parse without overflow.
    @XmlAttribute(name = "Offset")
    protected BigInteger offset;
    @XmlAttribute(name = "FieldName")
    protected String fieldName;

    public DigestAlgAndValueType getDigestAlgAndValue() {
        return digestAlgAndValue;
    }

    public void setDigestAlgAndValue(DigestAlgAndValueType value) {
        this.digestAlgAndValue = value;
    }

    public CanonicalizationMethodType getCanonicalizationMethod() {
        return canonicalizationMethod;
    }

    public void setCanonicalizationMethod(CanonicalizationMethodType value) {
        this.canonicalizationMethod = value;
    }

    public SignedPropertiesType getSignedProperties() {
        return signedProperties;
    }

    public void setSignedProperties(SignedPropertiesType value) {
        this.signedProperties = value;
    }

    public SignatureValueType getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(SignatureValueType value) {
        this.signatureValue = value;
    }

    public Object getWhichDocument() {
        return whichDocument;
    }

    public void setWhichDocument(Object value) {
        this.whichDocument = value;
    }

    public String getXPath() {
        return xPath;
    }

    public void setXPath(String value) {
        this.xPath = value;
    }

    public BigInteger getOffset() {
        return offset;
    }

    public void setOffset(BigInteger value) {
        this.offset = value;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String value) {
        this.fieldName = value;
    }
}
