/*
 * A two-part key made of a master list id and a certificate hash. Two keys are equal only when
 * both parts are equal by String.equals, and the hash mixes the parts in a fixed order.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one master list certificate row: masterListId, certHash. Equal when every part
 * is equal.
 */
public class MasterListCertificatePK implements Serializable {

    private String masterListId;
    private String certHash;

    /**
     * This constructor leaves both parts null. Two such keys compare equal and hash to 17*37*37 =
     * 23273.
     */
    public MasterListCertificatePK() {
    }

    public MasterListCertificatePK(String masterListId, String certHash) {
        this.masterListId = masterListId;
        this.certHash = certHash;
    }

    public String getMasterListId() {
        return this.masterListId;
    }

    public void setMasterListId(String masterListId) {
        this.masterListId = masterListId;
    }

    public String getCertHash() {
        return this.certHash;
    }

    public void setCertHash(String certHash) {
        this.certHash = certHash;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("masterListId", getMasterListId())
            .append("certHash", getCertHash())
            .toString();
    }

    /**
     * Each part goes through EqualsBuilder, which fails if only one side is null. As a result,
     * ("L1", null) equals ("L1", null) but not ("L1","h1").
     */
    public boolean equals(Object other) {
        if ( !(other instanceof MasterListCertificatePK) ) return false;
        MasterListCertificatePK castOther = (MasterListCertificatePK) other;
        return new EqualsBuilder()
            .append(this.getMasterListId(), castOther.getMasterListId())
            .append(this.getCertHash(), castOther.getCertHash())
            .isEquals();
    }

    /**
     * The result is (17*37 + hash(masterListId))*37 + hash(certHash), with 0 used for a null part.
     * Because the order is fixed, swapping the two values usually gives a different hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getMasterListId())
            .append(getCertHash())
            .toHashCode();
    }

}
