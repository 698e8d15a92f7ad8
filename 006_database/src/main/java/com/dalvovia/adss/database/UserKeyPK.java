/*
 * Two-part identifier, userId and id, used as UserKey's comp_id. equals, hashCode and toString
 * combine both parts in the same order, and neither part is validated, so either may be null.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one user key row: userId, id. Equal when every part is equal.
 */
public class UserKeyPK implements Serializable {

    private String userId;
    private String id;

    public UserKeyPK() {
    }

    /**
     * Sets both parts at once. The no-argument form leaves both parts null until the setters fill
     * them.
     */
    public UserKeyPK(String userId, String id) {
        this.userId = userId;
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("userId", getUserId())
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof UserKeyPK) ) return false;
        UserKeyPK castOther = (UserKeyPK) other;
        return new EqualsBuilder()
            .append(this.getUserId(), castOther.getUserId())
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Computes (17*37 + hash(userId))*37 + hash(id). With userId "a" (97) and id "b" (98) this is
     * (629+97)*37+98 = 26960. Swapping the parts gives (629+98)*37+97 = 26996, so order matters.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getUserId())
            .append(getId())
            .toHashCode();
    }

}
