/*
 * Two-part key object. Each part can be set through the constructor or through its setter. equals,
 * hashCode and toString all read both parts in the same order. It is used by value inside the
 * settings record, so two separately built keys with equal parts identify the same row.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one external authorities settings row: externalAuthoritId, attributeId. Equal
 * when every part is equal.
 */
public class ExternalAuthoritiesSettingsPK implements Serializable {

    private String externalAuthoritId;
    private String attributeId;

    /**
     * Leaves both parts null. Two such keys compare equal, and their hash is 17*37*37 = 23273.
     */
    public ExternalAuthoritiesSettingsPK() {
    }

    /**
     * Stores both parts in one step. Neither part is checked for null.
     */
    public ExternalAuthoritiesSettingsPK(String externalAuthoritId, String attributeId) {
        this.externalAuthoritId = externalAuthoritId;
        this.attributeId = attributeId;
    }

    public String getExternalAuthoritId() {
        return this.externalAuthoritId;
    }

    public void setExternalAuthoritId(String externalAuthoritId) {
        this.externalAuthoritId = externalAuthoritId;
    }

    public String getAttributeId() {
        return this.attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    /**
     * Prints both parts, for example [externalAuthoritId=a,attributeId=b].
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("externalAuthoritId", getExternalAuthoritId())
            .append("attributeId", getAttributeId())
            .toString();
    }

    /**
     * Returns false for null or for another type. Otherwise both parts must match, with a pair of
     * nulls counting as a match.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ExternalAuthoritiesSettingsPK) ) return false;
        ExternalAuthoritiesSettingsPK castOther = (ExternalAuthoritiesSettingsPK) other;
        return new EqualsBuilder()
            .append(this.getExternalAuthoritId(), castOther.getExternalAuthoritId())
            .append(this.getAttributeId(), castOther.getAttributeId())
            .isEquals();
    }

    /**
     * For "a" (97) and "b" (98) the hash is (17*37+97)*37+98 = 26960. Swapping the two parts gives
     * a different hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getExternalAuthoritId())
            .append(getAttributeId())
            .toHashCode();
    }

}
