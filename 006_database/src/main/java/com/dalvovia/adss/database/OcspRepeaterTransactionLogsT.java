/*
 * Stores an OCSP repeater transaction as a setter-filled bean with the same twelve fields and
 * types as OcspRepeaterTransactionLog, declared in another order. The two classes share no
 * supertype, so a record of one kind never equals a record of the other even when their ids match.
 * Copying between them has to go field by field. Equality, hashing and toString read only the id,
 * so the other fields may change freely while the object sits in a hash set.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp repeater transaction logs t record. Its identity is id alone; the other fields,
 * hmac included, are ignored by equals and hashCode.
 */
public class OcspRepeaterTransactionLogsT implements Serializable {

    /**
     * Left null by the no-argument constructor until set; while it is null, every record of this
     * class compares equal to any other record with a null id.
     */
    private Long id;
    private String certSerial;
    private String certStatus;
    private String certificationAuthorityId;
    private String relyingPartyIp;
    private String relyingPartySslCert;
    /**
     * The setter keeps the caller's Date object rather than a copy, so later changes to that Date
     * show through getRequestTime.
     */
    private Date requestTime;
    private String responseStatus;
    private String certIssuer;
    private String relyingPartyId;
    private String transactionDetail;
    private String hmac;

    public OcspRepeaterTransactionLogsT() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCertSerial() {
        return this.certSerial;
    }

    public void setCertSerial(String certSerial) {
        this.certSerial = certSerial;
    }

    public String getCertStatus() {
        return this.certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }

    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public String getRelyingPartyIp() {
        return this.relyingPartyIp;
    }

    public void setRelyingPartyIp(String relyingPartyIp) {
        this.relyingPartyIp = relyingPartyIp;
    }

    public String getRelyingPartySslCert() {
        return this.relyingPartySslCert;
    }

    public void setRelyingPartySslCert(String relyingPartySslCert) {
        this.relyingPartySslCert = relyingPartySslCert;
    }

    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getCertIssuer() {
        return this.certIssuer;
    }

    public void setCertIssuer(String certIssuer) {
        this.certIssuer = certIssuer;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getTransactionDetail() {
        return this.transactionDetail;
    }

    public void setTransactionDetail(String transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * The output is the fully qualified class name, an @ sign and the identity hash, then
     * [id=...]; no other field is printed.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof OcspRepeaterTransactionLogsT) ) return false;
        OcspRepeaterTransactionLogsT castOther = (OcspRepeaterTransactionLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The hash is 629 plus id.hashCode(). A Long hash folds the high and low 32 bits, so id 5
     * gives 634 and a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
