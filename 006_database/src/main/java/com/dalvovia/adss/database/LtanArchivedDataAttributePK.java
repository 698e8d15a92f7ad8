/*
 * Composite key that pairs an archive id with an attribute id. Two keys are equal exactly when
 * both strings match, with a null matching only a null, and the hash is built from the same two
 * parts in the same order, so equal keys always hash alike. Both parts stay changeable through
 * setters, so a key must not be altered while it sits in a hash-based set or map.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class LtanArchivedDataAttributePK implements Serializable 
{
    // fields
    private String archiveId;
    private String attributeId;

    public LtanArchivedDataAttributePK(String archiveId,String attributeId) 
    {
        this.archiveId = archiveId;
        this.attributeId = attributeId;
    }
    
    /**
     * Leaves both ids null, and any two keys left this way compare equal to each other.
     */
    public LtanArchivedDataAttributePK() {}

    public String getArchiveId() {
        return this.archiveId;
    }
    
    public void setArchiveId(String archiveId) 
    {
        this.archiveId = archiveId;
    }
    
    public void setAttributeId(String attributeId) 
    {
        this.attributeId = attributeId;
    }


    public String getAttributeId() {
        return this.attributeId;
    }

    public String toString() 
    {
        return new ToStringBuilder(this)
            .append("archiveId", getArchiveId())
            .append("attributeId", getAttributeId())
            .toString();
    }

    public boolean equals(Object other)
    {
        if ( !(other instanceof LtanArchivedDataAttributePK) ) return false;
        LtanArchivedDataAttributePK castOther = (LtanArchivedDataAttributePK) other;
        return new EqualsBuilder()
            .append(this.getArchiveId(), castOther.getArchiveId())
            .append(this.getAttributeId(), castOther.getAttributeId())
            .isEquals();
    }

    public int hashCode() 
    {
        // HashCodeBuilder's default seed is 17 and its multiplier 37, so two null parts give
        // 17*37*37 = 23273; every unset key lands on that value.
        return new HashCodeBuilder()
            .append(getArchiveId())
            .append(getAttributeId())
            .toHashCode();
    }
}
