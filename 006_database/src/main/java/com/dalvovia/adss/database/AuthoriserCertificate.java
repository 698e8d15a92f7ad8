/*
 * Stores one authoriser certificate as text together with its validity window and a link to an
 * AuthorisationProfile. The AuthoriserCertificatePK in comp_id decides identity, since equals and
 * hashCode pass straight through to its own equals and hashCode.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent authoriser certificate record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class AuthoriserCertificate implements Serializable {

    private AuthoriserCertificatePK comp_id;
    private String certificate;
    /**
     * validFrom and validTo are plain Dates; nothing here checks that validFrom precedes validTo
     * or that either is set.
     */
    private Date validFrom;
    private Date validTo;
    /**
     * Holds one AuthorisationProfile reference, the single profile this certificate is linked to.
     */
    private AuthorisationProfile authorisationProfiles;
    private String hmac;

    public AuthoriserCertificate() {
    }

    public AuthoriserCertificatePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(AuthoriserCertificatePK comp_id) {
        this.comp_id = comp_id;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public Date getValidFrom() {
        return this.validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return this.validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public AuthorisationProfile getAuthorisationProfiles() {
        return this.authorisationProfiles;
    }

    public void setAuthorisationProfiles(AuthorisationProfile authorisationProfiles) {
        this.authorisationProfiles = authorisationProfiles;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    /**
     * Delegates to AuthoriserCertificatePK.equals; two certificates whose comp_id are both null
     * compare equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AuthoriserCertificate) ) return false;
        AuthoriserCertificate castOther = (AuthoriserCertificate) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * A null comp_id gives 629; otherwise 629 + comp_id.hashCode().
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
