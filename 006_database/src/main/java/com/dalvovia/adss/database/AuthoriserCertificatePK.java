/*
 * Holds an authorisation profile id and a subject name together as one mutable, serializable value
 * whose identity is the pair. The two-argument constructor fills both fields. After the
 * no-argument constructor, both stay null until the setters fill them. equals, hashCode and
 * toString all read the fields through the getters, so they agree on which two values make up the
 * key.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite primary key
 */
public class AuthoriserCertificatePK implements Serializable 
{
	private String authorisationProfileId;
    private String subjectName;
	
    

	public AuthoriserCertificatePK(String authorisationProfileId, String subjectName) {
        this.authorisationProfileId = authorisationProfileId;
        this.subjectName = subjectName;
    }

    public AuthoriserCertificatePK() {
    }

   

	public String getAuthorisationProfileId() {
        return this.authorisationProfileId;
    }
    
    public void setAuthorisationProfileId(String authorisationProfileId) {
        this.authorisationProfileId = authorisationProfileId;
    }

    public String getSubjectName() {
        return this.subjectName;
    }
    
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * ToStringBuilder's default style prints
     * ClassName@hexHash[authorisationProfileId=...,subjectName=...], with a null field shown as
     * <null>.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("authorisationProfileId", getAuthorisationProfileId())
            .append("subjectName", getSubjectName())
            .toString();
    }

    /**
     * Null or any object that is not an AuthoriserCertificatePK is unequal, while subclasses pass
     * the instanceof test; fields are compared with String equals, and two null fields count as
     * equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AuthoriserCertificatePK) ) return false;
        AuthoriserCertificatePK castOther = (AuthoriserCertificatePK) other;
        return new EqualsBuilder()
            .append(this.getAuthorisationProfileId(), castOther.getAuthorisationProfileId())
            .append(this.getSubjectName(), castOther.getSubjectName())
            .isEquals();
    }

    /**
     * commons-lang starts at 17 and multiplies by 37 per field, a null adding nothing: id "a"
     * (hash 97) with a null subject gives (17*37+97)*37 = 26862. Changing a field while the key
     * sits in a hash-based collection leaves it filed under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getAuthorisationProfileId())
            .append(getSubjectName())
            .toHashCode();
    }
}
