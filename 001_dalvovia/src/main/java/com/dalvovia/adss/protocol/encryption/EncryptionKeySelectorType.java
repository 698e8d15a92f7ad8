/*
 * Describes, for JAXB binding, how the encryption key is chosen and wrapped. A KeyInfo or an
 * open-ended Other element identifies the key, an optional KeyEncryptionMethod says how it is
 * encrypted, and four attributes tune the result. Three of the four attribute getters return a
 * default when their attribute was never set. Callers therefore read effective values, while the
 * fields stay null and the attributes are left out of marshalled XML.
 */
package com.dalvovia.adss.protocol.encryption;

import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.xenc.EncryptionMethodType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptionKeySelectorType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", propOrder = {"keyInfo", "other", "keyEncryptionMethod"})
public class EncryptionKeySelectorType {
   // Placed in the XML Signature namespace rather than the profile namespace, which lets a
   // standard KeyInfo element be reused here.
   @XmlElement(name = "KeyInfo", namespace = "http://www.w3.org/2000/09/xmldsig#")
   protected KeyInfoType keyInfo;
   @XmlElement(name = "Other", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#")
   protected AnyType other;
   @XmlElement(name = "KeyEncryptionMethod", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#")
   protected EncryptionMethodType keyEncryptionMethod;
   // A plain attribute with no default; getEncryptedKeyId returns null when it is absent.
   @XmlAttribute(name = "EncryptedKeyId")
   protected String encryptedKeyId;
   @XmlAttribute(name = "CertificateValidation")
   @XmlSchemaType(name = "anyURI")
   protected String certificateValidation;
   // Boxed Boolean, so an absent attribute stays distinguishable from an explicit false.
   @XmlAttribute(name = "IncludeEncryptedKey")
   protected Boolean includeEncryptedKey;
   @XmlAttribute(name = "AddReferenceList")
   protected Boolean addReferenceList;

   public KeyInfoType getKeyInfo() {
      return this.keyInfo;
   }

   public void setKeyInfo(KeyInfoType value) {
      this.keyInfo = value;
   }

   public AnyType getOther() {
      return this.other;
   }

   public void setOther(AnyType value) {
      this.other = value;
   }

   public EncryptionMethodType getKeyEncryptionMethod() {
      return this.keyEncryptionMethod;
   }

   public void setKeyEncryptionMethod(EncryptionMethodType value) {
      this.keyEncryptionMethod = value;
   }

   public String getEncryptedKeyId() {
      return this.encryptedKeyId;
   }

   public void setEncryptedKeyId(String value) {
      this.encryptedKeyId = value;
   }

   public String getCertificateValidation() {
      return this.certificateValidation == null ? "urn:TODO:warn" : this.certificateValidation;
   }

   public void setCertificateValidation(String value) {
      this.certificateValidation = value;
   }

   // An unset attribute counts as true; only an explicit false turns it off.
   public boolean isIncludeEncryptedKey() {
      return this.includeEncryptedKey == null ? true : this.includeEncryptedKey;
   }

   public void setIncludeEncryptedKey(Boolean value) {
      this.includeEncryptedKey = value;
   }

   // The opposite default to isIncludeEncryptedKey: unset reads as false, so only an explicit true
   // turns it on.
   public boolean isAddReferenceList() {
      return this.addReferenceList == null ? false : this.addReferenceList;
   }

   public void setAddReferenceList(Boolean value) {
      this.addReferenceList = value;
   }
}
