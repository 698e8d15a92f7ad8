/*
 * Two-string key bean naming a certificate authority and a url. Both parts start null unless the
 * two-argument constructor sets them. equals, hashCode and toString read them in
 * certificateAuthorityId-then-url order.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one log server row: certificateAuthorityId, url. Equal when every part is
 * equal.
 */
public class LogServerPK implements Serializable {

    private String certificateAuthorityId;
    /**
     * The url is compared with String.equals, so two spellings of one address that differ only in
     * case or a trailing slash are different keys.
     */
    private String url;

    public LogServerPK() {
    }

    public LogServerPK(String certificateAuthorityId, String url) {
        this.certificateAuthorityId = certificateAuthorityId;
        this.url = url;
    }

    public String getCertificateAuthorityId() {
        return this.certificateAuthorityId;
    }

    public void setCertificateAuthorityId(String certificateAuthorityId) {
        this.certificateAuthorityId = certificateAuthorityId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("certificateAuthorityId", getCertificateAuthorityId())
            .append("url", getUrl())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof LogServerPK) ) return false;
        LogServerPK castOther = (LogServerPK) other;
        return new EqualsBuilder()
            .append(this.getCertificateAuthorityId(), castOther.getCertificateAuthorityId())
            .append(this.getUrl(), castOther.getUrl())
            .isEquals();
    }

    public int hashCode() {
        // Gives (629 + hash(certificateAuthorityId))*37 + hash(url), with null counting as 0. With
        // both parts null the result is 23273.
        return new HashCodeBuilder()
            .append(getCertificateAuthorityId())
            .append(getUrl())
            .toHashCode();
    }

}
