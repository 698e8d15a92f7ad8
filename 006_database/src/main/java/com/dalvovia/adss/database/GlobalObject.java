/*
 * Mutable bean holding a String key, an object payload kept as a String, and an hmac. Only the key
 * is read when instances are compared, hashed or printed.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent global object record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class GlobalObject implements Serializable {

    /**
     * Two records whose ids are both null compare equal.
     */
    private String id;
    /**
     * The payload is stored as given. This class neither parses nor checks its content.
     */
    private String object;
    private String hmac;

    public GlobalObject() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObject() {
        return this.object;
    }

    public void setObject(String object) {
        this.object = object;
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

    public boolean equals(Object other) {
        // Returns false for null or for a non-matching type.
        if ( !(other instanceof GlobalObject) ) return false;
        GlobalObject castOther = (GlobalObject) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * 629 plus the key's String hash. For id "g" (103) that gives 732.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
