/*
 * Composite key of a relying party id and an operation string, compared and hashed by both values.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpLtanOperationPK implements Serializable
{
	private String relyingPartyId;
    private String operation;
    
    /**
     * The no-argument form leaves both fields null until the setters run.
     */
    public RpLtanOperationPK ()
    {
    }
    
	public RpLtanOperationPK(String relyingPartyId, String operation) {
		super();
		this.relyingPartyId = relyingPartyId;
		this.operation = operation;
	}
	
	public String getRelyingPartyId() {
		return relyingPartyId;
	}
	public String getOperation() {
		return operation;
	}
	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}


    /**
     * Produces the usual ToStringBuilder form: the class name and identity hash, followed by
     * relyingPartyId and operation in brackets.
     */
    public String toString()
    {
        return new ToStringBuilder(this).append("relyingPartyId", getRelyingPartyId()).append("operation", getOperation()).toString();
    }

    /**
     * Returns false for null or any other type; both strings must match, and null equals only
     * null.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpLtanOperationPK) ) return false;
        RpLtanOperationPK castOther = (RpLtanOperationPK)other;
        return new EqualsBuilder().append(this.getRelyingPartyId(), castOther.getRelyingPartyId()).append(this.getOperation(), castOther.getOperation()).isEquals();
    }

    /**
     * Uses the same two fields as equals, so equal keys give equal hashes; when both are null the
     * result is 17*37*37 = 23273.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getRelyingPartyId()).append(getOperation()).toHashCode();
    }
}
