/*
 * Holds the two-part key of an OCSP repeater CA policy row as a value object, so two key instances
 * built from the same pair of strings stand for the same row. The two-argument constructor and the
 * setters fill the same pair of fields. The equals, hashCode and toString methods all read those
 * fields through the getters.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one ocsp repeater ca policy row: certificationAuthorityId, parameterId. Equal
 * when every part is equal.
 */
public class OcspRepeaterCaPolicyPK implements Serializable {

    private String certificationAuthorityId;
    private String parameterId;

    public OcspRepeaterCaPolicyPK() {
    }

    /**
     * Takes the parts in the order CA id, then parameter id; swapping the arguments yields a
     * different key.
     */
    public OcspRepeaterCaPolicyPK(String certificationAuthorityId, String parameterId) {
        this.certificationAuthorityId = certificationAuthorityId;
        this.parameterId = parameterId;
    }

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }

    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public String getParameterId() {
        return this.parameterId;
    }

    public void setParameterId(String parameterId) {
        this.parameterId = parameterId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("certificationAuthorityId", getCertificationAuthorityId())
            .append("parameterId", getParameterId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof OcspRepeaterCaPolicyPK) ) return false;
        OcspRepeaterCaPolicyPK castOther = (OcspRepeaterCaPolicyPK) other;
        return new EqualsBuilder()
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    /**
     * The hash is (17*37 + caHash)*37 + paramHash, so part hashes 1 and 2 give (629+1)*37+2 =
     * 23312; a null part adds 0.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getCertificationAuthorityId())
            .append(getParameterId())
            .toHashCode();
    }

}
