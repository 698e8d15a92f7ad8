/*
 * Holds one auxiliary info row for a relying party as a mutable bean keyed by an RpAuxiliaryInfoPK
 * composite key. It carries identifier and contact fields such as ssn, nin, employee number,
 * email, address and phone, two free text fields, all as plain Strings, and a link to the owning
 * RelyingParty. equals, hashCode and toString use the key alone, so none of these personal fields
 * appear in toString output or affect equality.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent rp auxiliary info record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RpAuxiliaryInfo implements Serializable {

    private RpAuxiliaryInfoPK comp_id;
    /**
     * Linked object that equals and hashCode ignore; replacing it keeps the record equal to what
     * it was before.
     */
    private RelyingParty relyingParty;
    private String additionalInfo1;
    private String additionalInfo2;
    /**
     * These identifier and contact fields are stored as given, with no format checks or trimming.
     */
    private String ssn;
    private String nin;
    private String employeeNo;
    private String emailAddress;
    private String address;
    private String phoneNo;
    private String hmac;

    public RpAuxiliaryInfo() {
    }

    public RpAuxiliaryInfoPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(RpAuxiliaryInfoPK comp_id) {
        this.comp_id = comp_id;
    }

    public RelyingParty getRelyingParty() {
        return this.relyingParty;
    }

    public void setRelyingParty(RelyingParty relyingParty) {
        this.relyingParty = relyingParty;
    }

    public String getAdditionalInfo1() {
        return this.additionalInfo1;
    }

    public void setAdditionalInfo1(String additionalInfo1) {
        this.additionalInfo1 = additionalInfo1;
    }

    public String getAdditionalInfo2() {
        return this.additionalInfo2;
    }

    public void setAdditionalInfo2(String additionalInfo2) {
        this.additionalInfo2 = additionalInfo2;
    }

    public String getSsn() {
        return this.ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getNin() {
        return this.nin;
    }

    public void setNin(String nin) {
        this.nin = nin;
    }

    public String getEmployeeNo() {
        return this.employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        // Printing only the key keeps ssn, nin and the other personal fields out of the text.
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) {
        // null and other types give false; otherwise the result is the key's equals, with two null
        // keys counted equal.
        if ( !(other instanceof RpAuxiliaryInfo) ) return false;
        RpAuxiliaryInfo castOther = (RpAuxiliaryInfo) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        // A null key hashes to 17*37 = 629.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
