/*
 * Holds fields with the same names and types as GoSignTransactionLog: relying party, request type,
 * times and status, user, document, profile, SSL certificate, error code, presence flags, request
 * body, names and hmac. It declares them in its own order, and no code here links the two classes.
 * Fields are set one by one through setters after the no-argument constructor and returned as
 * stored. Identity is the Long id alone, read through getId() by toString, equals and hashCode.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent go sign transaction logs t record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class GoSignTransactionLogsT implements Serializable {

    private Long id;
    private String relyingPartyId;
    /**
     * The Date fields hold the caller's object, and the getter hands back that same object, so
     * altering it alters the log entry.
     */
    private Date requestTime;
    private String requestType;
    private String responseStatus;
    private Date responseTime;
    private String userId;
    private String documentId;
    private String profileId;
    private String relyingPartySslCert;
    /**
     * errorCode and responseStatus are separate Strings; nothing here sets one from the other.
     */
    private String errorCode;
    /**
     * The two presence flags are Strings rather than booleans, so callers must compare them as
     * text, and either may be null.
     */
    private String isRequestDocumentExist;
    private String isResponseDocumentExist;
    /**
     * The request body is one String and is left out of toString, which prints only the id.
     */
    private String request;
    private String userName;
    private String documentName;
    private String hmac;

    public GoSignTransactionLogsT() {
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

    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public Date getResponseTime() {
        return this.responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getRelyingPartySslCert() {
        return this.relyingPartySslCert;
    }

    public void setRelyingPartySslCert(String relyingPartySslCert) {
        this.relyingPartySslCert = relyingPartySslCert;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getIsRequestDocumentExist() {
        return this.isRequestDocumentExist;
    }

    public void setIsRequestDocumentExist(String isRequestDocumentExist) {
        this.isRequestDocumentExist = isRequestDocumentExist;
    }

    public String getIsResponseDocumentExist() {
        return this.isResponseDocumentExist;
    }

    public void setIsResponseDocumentExist(String isResponseDocumentExist) {
        this.isResponseDocumentExist = isResponseDocumentExist;
    }

    public String getRequest() {
        return this.request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDocumentName() {
        return this.documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * A GoSignTransactionLog never equals a GoSignTransactionLogsT here, even with the same id,
     * because the instanceof test checks for this class.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof GoSignTransactionLogsT) ) return false;
        GoSignTransactionLogsT castOther = (GoSignTransactionLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * For id 42 the result is 629 + 42 = 671, and a null id gives 629. Because the hash follows
     * the id, set the id before adding the entry to a HashSet.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
