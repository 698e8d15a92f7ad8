/*
 * Holds one long-term archive entry. That covers the archived content and evidence record text,
 * evidence creation and renewal times, and the time-stamp authority address with its certificate
 * validity window. It also holds the profile and originator ids, a status, a signature and hmac
 * string, and a set of attribute records. Values move only through constructors and plain
 * accessors. archiveId is the identity: equals, hashCode and toString use it and nothing else.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializing an entry also writes its attribute set and every record in it, so those objects must
 * be serializable too.
 */
public class LtanArchivedData implements Serializable
{
	/**
	 * Sole identity key for equals and hashCode. Keep it fixed once the entry is in a hash-based
	 * set or map.
	 */
	private String archiveId;
	private String dataType;
	private Date evidenceCreationTime;
	private Date evidenceRenewalTime;
	private String tsaAddress;
	private String archiveProfileId;
	private Date archiveCreationTime;
	private String originatorId;
	/**
	 * Neither constructor sets archivedData, ersData or status. They stay null until their setters
	 * run.
	 */
	private String archivedData;
	private String ersData;
	private String status;
	private String archiveSignature;
	private Date lastEvidenceCreateAt;
	private Date tsaCertValidFrom;
	private Date tsaCertValidTo;
	/**
	 * Raw Set, null until set. Each LtanArchivedDataAttribute carries its own back link to an
	 * entry, and filling this set doesn't set those links.
	 */
	private Set ltanArchivedDataAttributes;
	private String hmac;
	
	public LtanArchivedData() {
	}
	
	/**
	 * Leaves archivedData, ersData, status and autoRenewArchive null. The last two parameters are
	 * both Strings, hmac then archiveSignature, so passing them swapped compiles without notice.
	 */
	public LtanArchivedData(String archiveId, String dataType, Date evidenceCreationTime, Date evidenceRenewalTime, String tsaAddress, String archiveProfileId, Date archiveCreationTime, String originatorId, Date lastEvidenceCreateAt, Date tsaCertValidFrom, Date tsaCertValidTo, Set ltanArchivedDataAttributes, String hmac, String archiveSignature) {
		this.archiveId = archiveId;
		this.dataType = dataType;
		this.evidenceCreationTime = evidenceCreationTime;
		this.evidenceRenewalTime = evidenceRenewalTime;
		this.tsaAddress = tsaAddress;
		this.archiveProfileId = archiveProfileId;
		this.archiveCreationTime = archiveCreationTime;
		this.originatorId = originatorId;
		this.lastEvidenceCreateAt = lastEvidenceCreateAt;
		this.tsaCertValidFrom = tsaCertValidFrom;
		this.tsaCertValidTo = tsaCertValidTo;
		this.ltanArchivedDataAttributes = ltanArchivedDataAttributes;
		this.archiveSignature = archiveSignature;
		this.hmac = hmac;
	}

	/**
	 * Shorter form that also leaves dataType, the attribute set, hmac and archiveSignature null.
	 */
	public LtanArchivedData(String archiveId, Date evidenceCreationTime, Date evidenceRenewalTime, String tsaAddress, String archiveProfileId, Date archiveCreationTime, String originatorId, Date lastEvidenceCreateAt, Date tsaCertValidFrom, Date tsaCertValidTo) 
	{
		this.archiveId = archiveId;
		this.evidenceCreationTime = evidenceCreationTime;
		this.evidenceRenewalTime = evidenceRenewalTime;
		this.tsaAddress = tsaAddress;
		this.archiveProfileId = archiveProfileId;
		this.archiveCreationTime = archiveCreationTime;
		this.originatorId = originatorId;
		this.lastEvidenceCreateAt = lastEvidenceCreateAt;
		this.tsaCertValidFrom = tsaCertValidFrom;
		this.tsaCertValidTo = tsaCertValidTo;
	}

	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}

	public void setTsaAddress(String tsaAddress)
	{
		this.tsaAddress = tsaAddress;
	}

	public void setArchiveProfileId(String archiveProfileId)
	{
		this.archiveProfileId = archiveProfileId;
	}

	public void setOriginatorId(String originatorId)
	{
		this.originatorId = originatorId;
	}

	public void setHmac(String hmac)
	{
		this.hmac = hmac;
	}

	public void setEvidenceRenewalTime(Date evidenceRenewalTime)
	{
		this.evidenceRenewalTime = evidenceRenewalTime;
	}

	public void setEvidenceCreationTime(Date evidenceCreationTime)
	{
		this.evidenceCreationTime = evidenceCreationTime;
	}

	public void setArchiveCreationTime(Date archiveCreationTime)
	{
		this.archiveCreationTime = archiveCreationTime;
	}
	
	public void setTsaCertValidTo(Date tsaCertValidTo)
	{
		this.tsaCertValidTo = tsaCertValidTo;
	}

	public void setTsaCertValidFrom(Date tsaCertValidFrom)
	{
		this.tsaCertValidFrom = tsaCertValidFrom;
	}

	public void setArchiveId(String archiveId)
	{
		this.archiveId = archiveId;
	}
	
	public void setLastEvidenceCreateAt(Date lastEvidenceCreateAt)
	{
		this.lastEvidenceCreateAt = lastEvidenceCreateAt;
	}

	public void setArchivedData(String archivedData)
	{
		this.archivedData = archivedData;
	}

	public void setErsData(String ersData)
	{
		this.ersData = ersData;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setArchiveSignature(String archiveSignature)
	{
		this.archiveSignature = archiveSignature;
	}

	public String getDataType()
	{
		return dataType;
	}
	
	public String getTsaAddress()
	{
		return tsaAddress;
	}
	
	public String getArchiveProfileId()
	{
		return archiveProfileId;
	}
	
	public String getOriginatorId()
	{
		return originatorId;
	}
	
	public String getHmac()
	{
		return hmac;
	}
	
	public Date getEvidenceRenewalTime()
	{
		return evidenceRenewalTime;
	}
	
	public Date getEvidenceCreationTime()
	{
		return evidenceCreationTime;
	}
	
	public Date getArchiveCreationTime()
	{
		return archiveCreationTime;
	}
	
	public Date getTsaCertValidTo()
	{
		return tsaCertValidTo;
	}
	
	public Date getTsaCertValidFrom()
	{
		return tsaCertValidFrom;
	}
	
	public String getArchiveId()
	{
		return archiveId;
	}
	
	public Date getLastEvidenceCreateAt()
	{
		return lastEvidenceCreateAt;
	}
	
	public String getArchivedData()
	{
		return archivedData;
	}
	
	public String getErsData()
	{
		return ersData;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public String getArchiveSignature()
	{
		return archiveSignature;
	}
	
	public Set getLtanArchivedDataAttributes() {
		return this.ltanArchivedDataAttributes;
	}
	
	/**
	 * Stores the caller's set as is. It neither copies it nor sets each attribute's back link to
	 * this entry.
	 */
	public void setLtanArchivedDataAttributes(Set ltanArchivedDataAttributes) {
		this.ltanArchivedDataAttributes = ltanArchivedDataAttributes;
	}

	@Override
	public String toString() {
		// Shows the class name, identity hash and archiveId only. The archived content and
		// evidence text never appear.
		return new ToStringBuilder(this)
			.append("archiveId", getArchiveId())
			.toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false. Subclass instances with the
		// same archiveId count as equal.
		if ( !(other instanceof LtanArchivedData) ) return false;
		LtanArchivedData castOther = (LtanArchivedData) other;
		// Two entries whose archiveId is null both compare equal here.
		return new EqualsBuilder()
			.append(this.getArchiveId(), castOther.getArchiveId())
			.isEquals();
	}

	@Override
	public int hashCode() {
		// A null archiveId hashes to 17 × 37 = 629. Otherwise the hash is 629 +
		// archiveId.hashCode().
		return new HashCodeBuilder()
			.append(getArchiveId())
			.toHashCode();
	}

    // properties added for the newer callers (console and services)
    private String autoRenewArchive;

    /**
     * Text flag, null unless set, since no constructor fills it. This class gives it no fixed
     * values.
     */
    public String getAutoRenewArchive() {
        return this.autoRenewArchive;
    }

    public void setAutoRenewArchive(String autoRenewArchive) {
        this.autoRenewArchive = autoRenewArchive;
    }
}
