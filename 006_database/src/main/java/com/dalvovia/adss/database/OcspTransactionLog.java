/*
 * Holds one logged OCSP exchange as a plain bean. It records the relying party's id, IP and
 * signing and SSL certificates, the certification authority id, the request and response text with
 * their times, a status or error code, a count of certificate ids, an hmac string and two detail
 * sets. Callers fill it through a constructor or the setters and read it through the getters. No
 * method checks or derives any value. Identity rests on the id alone, so equals, hashCode and
 * toString ignore every other field.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspTransactionLog  implements Serializable {


     private Long id;
     private String relyingPartyId;
     private String certificationAuthorityId;
     private String responseStatus;
     private String request;
     private String response;
     private Date requestTime;
     private Date responseTime;
     private int totalCertIds;
     private String relyingPartyIp;
     private String relyingPartySigningCert;
     private String relyingPartySslCert;
     private String errorCode;
     private String hmac;
     /**
      * A raw Set, so nothing checks the type of the elements put in or read out.
      */
     private Set ocspTransactionDetails;

    /**
     * Full constructor: it stores every argument by reference, including the Date objects and the
     * detail set, so a caller's later changes to those objects show through this record. It leaves
     * ocspTransactionDetailsTs null.
     */
    public OcspTransactionLog(Long id, String relyingPartyId, String certificationAuthorityId, String responseStatus, String request, String response, Date requestTime, Date responseTime, int totalCertIds, String relyingPartyIp, String relyingPartySigningCert, String relyingPartySslCert, String errorCode, String hmac, Set ocspTransactionDetails) {
        this.id = id;
        this.relyingPartyId = relyingPartyId;
        this.certificationAuthorityId = certificationAuthorityId;
        this.responseStatus = responseStatus;
        this.request = request;
        this.response = response;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
        this.totalCertIds = totalCertIds;
        this.relyingPartyIp = relyingPartyIp;
        this.relyingPartySigningCert = relyingPartySigningCert;
        this.relyingPartySslCert = relyingPartySslCert;
        this.errorCode = errorCode;
        this.hmac = hmac;
        this.ocspTransactionDetails = ocspTransactionDetails;
    } 

    /**
     * No-argument constructor: every reference field stays null and totalCertIds stays 0 until the
     * setters fill them.
     */
    public OcspTransactionLog() {
    }

	
    /**
     * Shorter constructor: certificationAuthorityId, relyingPartyIp, both certificate fields,
     * errorCode, hmac and ocspTransactionDetailsTs stay null.
     */
    public OcspTransactionLog(Long id, String relyingPartyId, String responseStatus, String request, String response, Date requestTime, Date responseTime, int totalCertIds, Set ocspTransactionDetails) {
        this.id = id;
        this.relyingPartyId = relyingPartyId;
        this.responseStatus = responseStatus;
        this.request = request;
        this.response = response;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
        this.totalCertIds = totalCertIds;
        this.ocspTransactionDetails = ocspTransactionDetails;
    }
   
    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }
    
    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }
    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }
    
    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }
    public String getResponseStatus() {
        return this.responseStatus;
    }
    
    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }
    public String getRequest() {
        return this.request;
    }
    
    public void setRequest(String request) {
        this.request = request;
    }
    public String getResponse() {
        return this.response;
    }
    
    public void setResponse(String response) {
        this.response = response;
    }
    public Date getRequestTime() {
        return this.requestTime;
    }
    
    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }
    public Date getResponseTime() {
        return this.responseTime;
    }
    
    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }
    public int getTotalCertIds() {
        return this.totalCertIds;
    }
    
    public void setTotalCertIds(int totalCertIds) {
        this.totalCertIds = totalCertIds;
    }
    public String getRelyingPartyIp() {
        return this.relyingPartyIp;
    }
    
    public void setRelyingPartyIp(String relyingPartyIp) {
        this.relyingPartyIp = relyingPartyIp;
    }
    public String getRelyingPartySigningCert() {
        return this.relyingPartySigningCert;
    }
    
    public void setRelyingPartySigningCert(String relyingPartySigningCert) {
        this.relyingPartySigningCert = relyingPartySigningCert;
    }
    public String getRelyingPartySslCert() {
        return this.relyingPartySslCert;
    }
    
    public void setRelyingPartySslCert(String relyingPartySslCert) {
        this.relyingPartySslCert = relyingPartySslCert;
    }
    public String getHmac() {
        return this.hmac;
    }
    
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
    public Set getOcspTransactionDetails() {
        return this.ocspTransactionDetails;
    }

    public String getErrorCode() {
        return this.errorCode;
    }
    
    public void setOcspTransactionDetails(Set ocspTransactionDetails) {
        this.ocspTransactionDetails = ocspTransactionDetails;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    /**
     * Prints only the id, giving output ending in [id=42] for id 42. The request and response text
     * never appear.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }
    /**
     * Compares ids only. A null argument fails the instanceof test and returns false. Two records
     * whose ids are both still null count as equal, because EqualsBuilder treats two nulls as
     * equal. An instance of a subclass also passes the instanceof check.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspTransactionLog) ) return false;
        OcspTransactionLog castOther = (OcspTransactionLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }
    /**
     * Hashes the id alone, matching equals. HashCodeBuilder starts at 17 and multiplies by 37
     * before adding, so id 5 gives 17*37+5 = 634 and a null id gives 629. setId changes this
     * value, so a record must keep its id while it sits in a hash-based set or map.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

    // properties added for the newer callers (console and services)
    private Set ocspTransactionDetailsTs;

    /**
     * This set is separate from ocspTransactionDetails: setting one never touches the other, and
     * neither constructor of this class fills it.
     */
    public Set getOcspTransactionDetailsTs() {
        return this.ocspTransactionDetailsTs;
    }

    public void setOcspTransactionDetailsTs(Set ocspTransactionDetailsTs) {
        this.ocspTransactionDetailsTs = ocspTransactionDetailsTs;
    }
}
