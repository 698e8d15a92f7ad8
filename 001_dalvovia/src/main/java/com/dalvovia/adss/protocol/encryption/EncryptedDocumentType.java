/*
 * Holds one encrypted document as a JAXB-bound object for the DSS encryption profile, extending
 * the shared document base type. Each field maps to one child element, and the propOrder list
 * fixes the order in which those elements are written. Scalar parts have plain getters and
 * setters. The two repeating parts are lists that are created on first access and then edited in
 * place. The nested CipherValue type carries raw cipher bytes plus an optional URI attribute.
 */
package com.dalvovia.adss.protocol.encryption;

import com.dalvovia.adss.protocol.dss.AttachmentReferenceType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.DocumentBaseType;
import com.dalvovia.adss.protocol.dss.InlineXMLType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * With FIELD access, JAXB reads and writes the fields directly, so accessor code is skipped during
 * unmarshalling. Every name in propOrder must match a field name exactly, so renaming a field
 * means updating this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptedDocumentType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", propOrder = {"encryptedKeyParentSelector", "encryptedDataSelector", "inlineXML", "base64XML", "escapedXML", "base64Data", "attachmentReference", "cipherValue"})
public class EncryptedDocumentType extends DocumentBaseType {
   @XmlElement(name = "EncryptedKeyParentSelector", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#")
   protected SelectorType encryptedKeyParentSelector;
   @XmlElement(name = "EncryptedDataSelector", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#")
   protected List<SelectorType> encryptedDataSelector;
   @XmlElement(name = "InlineXML", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#")
   protected InlineXMLType inlineXML;
   @XmlElement(name = "Base64XML", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#")
   protected byte[] base64XML;
   @XmlElement(name = "EscapedXML", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#")
   protected String escapedXML;
   // Base64Data and AttachmentReference live in the DSS core namespace, while the other elements
   // live in the encryption profile namespace.
   @XmlElement(name = "Base64Data", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
   protected Base64Data base64Data;
   @XmlElement(name = "AttachmentReference", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
   protected AttachmentReferenceType attachmentReference;
   @XmlElement(name = "CipherValue", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#")
   protected List<CipherValue> cipherValue;

   public SelectorType getEncryptedKeyParentSelector() {
      return this.encryptedKeyParentSelector;
   }

   public void setEncryptedKeyParentSelector(SelectorType value) {
      this.encryptedKeyParentSelector = value;
   }

   // Creates an empty list on the first call and returns that same list afterwards, so the result
   // is never null. With no setter, callers add selectors through the returned list.
   public List<SelectorType> getEncryptedDataSelector() {
      if (this.encryptedDataSelector == null) {
         this.encryptedDataSelector = new ArrayList();
      }

      return this.encryptedDataSelector;
   }

   public InlineXMLType getInlineXML() {
      return this.inlineXML;
   }

   public void setInlineXML(InlineXMLType value) {
      this.inlineXML = value;
   }

   public byte[] getBase64XML() {
      return this.base64XML;
   }

   public void setBase64XML(byte[] value) {
      this.base64XML = value;
   }

   public String getEscapedXML() {
      return this.escapedXML;
   }

   public void setEscapedXML(String value) {
      this.escapedXML = value;
   }

   public Base64Data getBase64Data() {
      return this.base64Data;
   }

   public void setBase64Data(Base64Data value) {
      this.base64Data = value;
   }

   public AttachmentReferenceType getAttachmentReference() {
      return this.attachmentReference;
   }

   public void setAttachmentReference(AttachmentReferenceType value) {
      this.attachmentReference = value;
   }

   // Same lazy pattern as the selector list: the first call stores a new empty list, and entries
   // are added to the returned list in place.
   public List<CipherValue> getCipherValue() {
      if (this.cipherValue == null) {
         this.cipherValue = new ArrayList();
      }

      return this.cipherValue;
   }


    // The empty type name marks an anonymous type declared inline under the CipherValue element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
   public static class CipherValue {
      // @XmlValue makes these bytes the element's base64 text content, while uri is written as an
      // attribute.
      @XmlValue
      protected byte[] value;
      @XmlAttribute(name = "URI")
      @XmlSchemaType(name = "anyURI")
      protected String uri;

      public byte[] getValue() {
         return this.value;
      }

      public void setValue(byte[] value) {
         this.value = value;
      }

      public String getURI() {
         return this.uri;
      }

      public void setURI(String value) {
         this.uri = value;
      }
   }
}
