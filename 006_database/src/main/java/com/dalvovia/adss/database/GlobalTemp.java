/*
 * Holds one parameter row in plain private fields with public accessors. A caller builds it with
 * the no-argument constructor and fills it through setters. toString, equals and hashCode all read
 * the Long id through getId(), so they agree with each other and depend on nothing else.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent global temp record: one report row (parameterId, parameterValue) written under a
 * recordId. Its identity is the generated id alone; the other fields, hmac included, are ignored
 * by equals and hashCode.
 */
public class GlobalTemp implements Serializable {

    /**
     * Stays null until assigned. While it is null, equals treats any two such records as equal,
     * and hashCode returns the HashCodeBuilder start value 17 times 37, which is 629.
     */
    private Long id;
    private String parameterId;
    private String recordId;
    private String parameterValue;
    private String hmac;

    public GlobalTemp() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParameterId() {
        return this.parameterId;
    }

    public void setParameterId(String parameterId) {
        this.parameterId = parameterId;
    }

    public String getRecordId() {
        return this.recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getParameterValue() {
        return this.parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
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
     * instanceof rejects null and other types, so equals(null) is false, while a subclass instance
     * passes the test. EqualsBuilder then compares the ids with equals.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof GlobalTemp) ) return false;
        GlobalTemp castOther = (GlobalTemp) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * For id 5 the result is 629 + 5 = 634. Set the id before adding a record to a HashSet or
     * using it as a map key, since the hash changes with the id.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
