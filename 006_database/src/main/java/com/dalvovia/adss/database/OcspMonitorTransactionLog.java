/*
 * Mutable bean for one logged monitor exchange. It records scenario and test case names, the
 * result and error code, expected and received responses, request and response times, the raw
 * request and response strings, a target certificate alias and an hmac. The key is a Long id.
 * Every field is nullable and no value is checked or derived, so the class only carries what
 * callers set. Equality, hashing and toString read only id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp monitor transaction log record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class OcspMonitorTransactionLog implements Serializable {

    /**
     * Boxed Long, so it is null until assigned. Equality relies on Long.equals, which matches by
     * numeric value rather than by object.
     */
    private Long id;
    /**
     * Free string; the class does not restrict its values or link it to errorCode.
     */
    private String result;
    private String errorCode;
    private String testScenarioName;
    private String testCaseName;
    /**
     * Kept beside expectedResponse as plain strings. The class never compares the two.
     */
    private String receivedResponse;
    private String expectedResponse;
    /**
     * Both time fields are Dates stored by reference. Nothing computes a duration from them or
     * checks their order.
     */
    private Date requestTime;
    private Date responseTime;
    /**
     * Whole request and response kept as strings with no length limit in this class.
     */
    private String request;
    private String response;
    private String targetCertAlias;
    private String hmac;

    public OcspMonitorTransactionLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTestScenarioName() {
        return this.testScenarioName;
    }

    public void setTestScenarioName(String testScenarioName) {
        this.testScenarioName = testScenarioName;
    }

    public String getTestCaseName() {
        return this.testCaseName;
    }

    public void setTestCaseName(String testCaseName) {
        this.testCaseName = testCaseName;
    }

    public String getReceivedResponse() {
        return this.receivedResponse;
    }

    public void setReceivedResponse(String receivedResponse) {
        this.receivedResponse = receivedResponse;
    }

    public String getExpectedResponse() {
        return this.expectedResponse;
    }

    public void setExpectedResponse(String expectedResponse) {
        this.expectedResponse = expectedResponse;
    }

    public Date getRequestTime() {
        return this.requestTime;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later changes to it show up here.
     */
    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public Date getResponseTime() {
        return this.responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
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

    public String getTargetCertAlias() {
        return this.targetCertAlias;
    }

    public void setTargetCertAlias(String targetCertAlias) {
        this.targetCertAlias = targetCertAlias;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only id, leaving request and response text and hmac out of the output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * False for null or another type. Two logs with equal Long values, such as 5L and 5L, are
     * equal; two with null ids are also equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspMonitorTransactionLog) ) return false;
        OcspMonitorTransactionLog castOther = (OcspMonitorTransactionLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Adds the Long hash to 17*37: an id of 5 gives 629 + 5 = 634, and a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
