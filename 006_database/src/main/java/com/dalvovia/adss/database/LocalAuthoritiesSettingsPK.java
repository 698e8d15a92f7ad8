/*
 * Two-string key bean naming a local authority and an attribute. The no-argument constructor
 * leaves both null and setters change them in place. equals, hashCode and toString read them in
 * localAuthorityId-then-attributeId order.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one local authorities settings row: localAuthorityId, attributeId. Equal when
 * every part is equal.
 */
public class LocalAuthoritiesSettingsPK implements Serializable {

    private String localAuthorityId;
    private String attributeId;

    public LocalAuthoritiesSettingsPK() {
    }

    /**
     * Both parameters are Strings, so passing them in the wrong order compiles and yields a
     * different key.
     */
    public LocalAuthoritiesSettingsPK(String localAuthorityId, String attributeId) {
        this.localAuthorityId = localAuthorityId;
        this.attributeId = attributeId;
    }

    public String getLocalAuthorityId() {
        return this.localAuthorityId;
    }

    public void setLocalAuthorityId(String localAuthorityId) {
        this.localAuthorityId = localAuthorityId;
    }

    public String getAttributeId() {
        return this.attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("localAuthorityId", getLocalAuthorityId())
            .append("attributeId", getAttributeId())
            .toString();
    }

    public boolean equals(Object other) {
        // Returns false for null or any non-key object before casting. A null part matches only a
        // null part.
        if ( !(other instanceof LocalAuthoritiesSettingsPK) ) return false;
        LocalAuthoritiesSettingsPK castOther = (LocalAuthoritiesSettingsPK) other;
        return new EqualsBuilder()
            .append(this.getLocalAuthorityId(), castOther.getLocalAuthorityId())
            .append(this.getAttributeId(), castOther.getAttributeId())
            .isEquals();
    }

    public int hashCode() {
        // Gives (629 + hash(localAuthorityId))*37 + hash(attributeId), with null counting as 0.
        // Order matters, so key (a, b) and key (b, a) usually hash differently.
        return new HashCodeBuilder()
            .append(getLocalAuthorityId())
            .append(getAttributeId())
            .toHashCode();
    }

}
