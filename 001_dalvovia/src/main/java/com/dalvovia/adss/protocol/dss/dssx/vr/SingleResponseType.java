/*
 * Models one certificate status entry: a nested CertID naming the certificate by hash algorithm,
 * issuer name hash, issuer key hash and serial number, its status as a verification result, the
 * update times and optional extensions. JAXB maps the fields directly and writes the elements in
 * propOrder order. CertID is an anonymous schema type bound as a static inner class, so it has no
 * global schema name and appears only inside this element. CertStatus reuses
 * VerificationResultType instead of an enumeration, so the status is carried as major and minor
 * result URIs.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SingleResponseType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "certID", "certStatus", "thisUpdate", "nextUpdate", "singleExtensions" })
public class SingleResponseType {

    // The field is typed as the nested class, so a caller builds it with new
    // SingleResponseType.CertID().
    @XmlElement(name = "CertID", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected SingleResponseType.CertID certID;
    @XmlElement(name = "CertStatus", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected VerificationResultType certStatus;
    // ThisUpdate is required and NextUpdate is optional. Both use xsd:dateTime form, and nothing
    // here checks that NextUpdate falls after ThisUpdate.
    @XmlElement(name = "ThisUpdate", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar thisUpdate;
    @XmlElement(name = "NextUpdate", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar nextUpdate;
    @XmlElement(name = "SingleExtensions", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected ExtensionsType singleExtensions;

    public SingleResponseType.CertID getCertID() {
        return certID;
    }

    public void setCertID(SingleResponseType.CertID value) {
        this.certID = value;
    }

    public VerificationResultType getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(VerificationResultType value) {
        this.certStatus = value;
    }

    public XMLGregorianCalendar getThisUpdate() {
        return thisUpdate;
    }

    public void setThisUpdate(XMLGregorianCalendar value) {
        this.thisUpdate = value;
    }

    public XMLGregorianCalendar getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(XMLGregorianCalendar value) {
        this.nextUpdate = value;
    }

    public ExtensionsType getSingleExtensions() {
        return singleExtensions;
    }

    public void setSingleExtensions(ExtensionsType value) {
        this.singleExtensions = value;
    }

    // Identifies a certificate by issuer hashes and serial number instead of by the certificate
    // itself. All four elements are marked required, though the setters accept null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "hashAlgorithm", "issuerNameHash", "issuerKeyHash", "serialNumber" })
    public static class CertID {

        @XmlElement(name = "HashAlgorithm", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
        @XmlSchemaType(name = "anyURI")
        protected String hashAlgorithm;
        // JAXB binds byte[] fields to base64Binary by default, so the hash bytes appear
        // base64-encoded in the XML. The getter returns the stored array itself, so changing that
        // array changes this object.
        @XmlElement(name = "IssuerNameHash", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
        protected byte[] issuerNameHash;
        @XmlElement(name = "IssuerKeyHash", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
        protected byte[] issuerKeyHash;
        // BigInteger keeps a serial number of any length exact.
        @XmlElement(name = "SerialNumber", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
        protected java.math.BigInteger serialNumber;

        public String getHashAlgorithm() {
            return hashAlgorithm;
        }

        public void setHashAlgorithm(String value) {
            this.hashAlgorithm = value;
        }

        public byte[] getIssuerNameHash() {
            return issuerNameHash;
        }

        public void setIssuerNameHash(byte[] value) {
            this.issuerNameHash = value;
        }

        public byte[] getIssuerKeyHash() {
            return issuerKeyHash;
        }

        public void setIssuerKeyHash(byte[] value) {
            this.issuerKeyHash = value;
        }

        public java.math.BigInteger getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(java.math.BigInteger value) {
            this.serialNumber = value;
        }
    }
}
