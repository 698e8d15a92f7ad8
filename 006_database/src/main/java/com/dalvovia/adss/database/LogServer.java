/*
 * Holds one log server entry keyed by a LogServerPK (authority id plus url), with a publicKey
 * string, an Integer priority and an hmac. equals, hashCode and toString all go through comp_id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent log server record. Its identity is comp_id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class LogServer implements Serializable {

    private LogServerPK comp_id;
    private String publicKey;
    /**
     * Integer wrapper, so priority may be null. Nothing here orders servers by it or checks its
     * range.
     */
    private Integer priority;
    private String hmac;

    public LogServer() {
    }

    /**
     * Parameter order is key, priority, publicKey, unlike the field order. hmac is not set here
     * and stays null until setHmac is called.
     */
    public LogServer(LogServerPK comp_id, Integer priority, String publicKey) {
        this.comp_id = comp_id;
        this.priority = priority;
        this.publicKey = publicKey;
    }

    public LogServerPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(LogServerPK comp_id) {
        this.comp_id = comp_id;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof LogServer) ) return false;
        LogServer castOther = (LogServer) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        // Delegates to the key: 17*37 + comp_id.hashCode(). Two entries with the same authority
        // and url therefore hash alike whatever their priority or public key.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
