/*
 * Carries the same fourteen fields as OcspTransactionLog plus the same two detail sets, with the
 * same constructors, accessors and id-only identity. Its constructors fill
 * ocspTransactionDetailsTs, and ocspTransactionDetails is reached only through its setter. Nothing
 * is validated or computed. Each value goes in through a constructor or setter and comes back
 * unchanged from the matching getter.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspTransactionLogsT  implements Serializable {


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
      * A raw Set, so any object can be added, and readers must cast the elements themselves.
      */
     private Set ocspTransactionDetailsTs;

    /**
     * Full constructor: it assigns each argument by reference, so Date and Set objects stay shared
     * with the caller. It leaves ocspTransactionDetails null.
     */
    public OcspTransactionLogsT(Long id, String relyingPartyId, String certificationAuthorityId, String responseStatus, String request, String response, Date requestTime, Date responseTime, int totalCertIds, String relyingPartyIp, String relyingPartySigningCert, String relyingPartySslCert, String errorCode, String hmac, Set ocspTransactionDetailsTs) {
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
        this.ocspTransactionDetailsTs = ocspTransactionDetailsTs;
    } 

    /**
     * Empty constructor: all references stay null and totalCertIds is 0 until the setters are
     * called.
     */
    public OcspTransactionLogsT() {
    }

	
    /**
     * Shorter constructor: certificationAuthorityId, relyingPartyIp, relyingPartySigningCert,
     * relyingPartySslCert, errorCode, hmac and ocspTransactionDetails remain null.
     */
    public OcspTransactionLogsT(Long id, String relyingPartyId, String responseStatus, String request, String response, Date requestTime, Date responseTime, int totalCertIds, Set ocspTransactionDetailsTs) {
        this.id = id;
        this.relyingPartyId = relyingPartyId;
        this.responseStatus = responseStatus;
        this.request = request;
        this.response = response;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
        this.totalCertIds = totalCertIds;
        this.ocspTransactionDetailsTs = ocspTransactionDetailsTs;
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
    public Set getOcspTransactionDetailsTs() {
        return this.ocspTransactionDetailsTs;
    }

    public String getErrorCode() {
        return this.errorCode;
    }
    
    public void setOcspTransactionDetailsTs(Set ocspTransactionDetailsTs) {
        this.ocspTransactionDetailsTs = ocspTransactionDetailsTs;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    /**
     * Only the id is printed, for example a trailing [id=7]. Certificates, request and response
     * stay out of the output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }
    
    /**
     * Equality depends on the id only. A null argument is not an instance and yields false. Two
     * rows that both lack an id compare equal, since EqualsBuilder treats a null pair as equal. A
     * subclass instance passes the type test.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspTransactionLogsT) ) return false;
        OcspTransactionLogsT castOther = (OcspTransactionLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }
    
    /**
     * Uses the same id as equals. From the seed 17 with multiplier 37, id 7 hashes to 17*37+7 =
     * 636 and a null id to 629. Changing the id later moves the hash, so do not change it while
     * the object is stored in a hash-based collection.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

    // properties added for the newer callers (console and services)
    private Set ocspTransactionDetails;

    /**
     * Separate from ocspTransactionDetailsTs and never set by a constructor here. Writing one set
     * leaves the other as it was.
     */
    public Set getOcspTransactionDetails() {
        return this.ocspTransactionDetails;
    }

    public void setOcspTransactionDetails(Set ocspTransactionDetails) {
        this.ocspTransactionDetails = ocspTransactionDetails;
    }
}
