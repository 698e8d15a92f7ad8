/*
 * Models a decryption response for JAXB binding. It inherits the common response fields from
 * ResponseBaseType and adds one required OutputDocuments wrapper, whose Document children carry
 * the returned documents. To build one, create an OutputDocuments, fill its live list through
 * getDocument, then pass it to setOutputDocuments.
 */
package com.dalvovia.adss.protocol.encryption;

import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.ResponseBaseType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecryptResponseType", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", propOrder = {"outputDocuments"})
public class DecryptResponseType extends ResponseBaseType {
   // Declared required for the schema, but the setter does not check for null.
   @XmlElement(name = "OutputDocuments", namespace = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#", required = true)
   protected com.dalvovia.adss.protocol.encryption.DecryptResponseType.OutputDocuments outputDocuments;

   public com.dalvovia.adss.protocol.encryption.DecryptResponseType.OutputDocuments getOutputDocuments() {
      return this.outputDocuments;
   }

   public void setOutputDocuments(com.dalvovia.adss.protocol.encryption.DecryptResponseType.OutputDocuments value) {
      this.outputDocuments = value;
   }

   @XmlAccessorType(XmlAccessType.FIELD)
   @XmlType(
      name = "",
      propOrder = {"document"}
   )
   public static class OutputDocuments {
      // The wrapper sits in the encryption profile namespace, while its Document children use the
      // core schema namespace.
      @XmlElement(name = "Document", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
      protected List<DocumentType> document;

      // Creates the list on first call and then returns that same live instance. Callers add
      // documents to it directly, because the class has no setter for it.
      public List<DocumentType> getDocument() {
         if (this.document == null) {
            this.document = new ArrayList<DocumentType>();
         }

         return this.document;
      }
   }
}
