/*
 * Carries the values of one certificate between the import code and the preview pages, with no
 * logic beyond getters and setters that read and write each field directly. Nothing here checks or
 * links the values, so keeping id, serial number, hash and the Base64 certificate consistent is up
 * to whoever fills the object. Because it is Serializable, an instance can live in the session
 * between requests.
 */
package com.dalvovia.adss.console.npkd.mc;

import java.io.Serializable;
import java.util.Date;

/**
 * One CSCA or DS certificate read from an uploaded ZIP, as shown on the import preview pages. The
 * action keeps the list in the session ("listCertificates") and finds entries by id, the serial
 * number in lowercase hexadecimal. The certificate is held Base64 encoded.
 */
public class CertificateVO implements Serializable {

    /**
     * Fixed at 1, so serialized copies of this class stay readable after rebuilds until the field
     * layout changes in a way that Java serialization cannot reconcile.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the lookup key within the session list, but nothing here makes it unique, so two
     * entries built from the same serial number would share an id.
     */
    private String id;
    private String certificate;
    private String certHash;
    private String serialNumber;
    private String subjectDN;
    private String issuerDN;
    /**
     * The setters and getters hand over the Date object itself, not a copy, so a caller that
     * changes a returned Date also changes this bean's validity period.
     */
    private Date validFrom;
    private Date validTo;
    private String country;
    private String source;
    private String status;
    /**
     * The three flags start as false until a setter runs, so an entry that was never classified
     * reads as non-conformant, not a link certificate and not trusted.
     */
    private boolean icaoConformant;
    private boolean linkCertificate;
    private boolean trusted;
    /**
     * Version of the ICAO PKD the certificate came from; null for certificates not downloaded
     * from the PKD.
     */
    private Integer icaoPkdVersion;
    /**
     * The publication fields stay null until they are set, so a null publishedAt or publishedBy
     * cannot tell "not published" apart from "not filled in".
     */
    private String publishedTo;
    private Date publishedAt;
    private String publishedBy;

    /**
     * This getter uses the get prefix instead of is; JavaBeans introspection still exposes it as
     * the boolean property icaoConformant, so pages refer to that name.
     */
    public boolean getIcaoConformant() {
        return icaoConformant;
    }

    public void setIcaoConformant(boolean icaoConformant) {
        this.icaoConformant = icaoConformant;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertHash() {
        return certHash;
    }

    public void setCertHash(String certHash) {
        this.certHash = certHash;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public String getIssuerDN() {
        return issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isLinkCertificate() {
        return linkCertificate;
    }

    public void setLinkCertificate(boolean linkCertificate) {
        this.linkCertificate = linkCertificate;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public Integer getIcaoPkdVersion() {
        return icaoPkdVersion;
    }

    public void setIcaoPkdVersion(Integer icaoPkdVersion) {
        this.icaoPkdVersion = icaoPkdVersion;
    }

    public String getPublishedTo() {
        return publishedTo;
    }

    public void setPublishedTo(String publishedTo) {
        this.publishedTo = publishedTo;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getPublishedBy() {
        return publishedBy;
    }

    public void setPublishedBy(String publishedBy) {
        this.publishedBy = publishedBy;
    }
}
