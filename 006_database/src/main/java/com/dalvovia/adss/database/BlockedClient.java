/*
 * Records a blocked client with only an id and an hmac string; equals, hashCode and toString all
 * read the id, so it must be set before the object goes into a hash collection.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent blocked client record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class BlockedClient implements Serializable {

    private String id;
    private String hmac;

    public BlockedClient() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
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
     * Two instances with null id are equal, while a BlockedUser with the same id is not, because
     * it fails the instanceof test.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof BlockedClient) ) return false;
        BlockedClient castOther = (BlockedClient) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * A null id gives 17 * 37 = 629; otherwise 629 + id.hashCode().
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
