/*
 * Holds one validation-policy record keyed by a certification authority id. It has string settings
 * for how target certificates are checked and which primary and secondary revocation method and
 * address to use, plus a status, an hmac string, a TrustedAuthority reference and some later-added
 * fields such as dates and a table name. Values go in through the constructors or setters and come
 * out through the getters, with no checking or conversion. Equality, hashing and the text form
 * rest on certificationAuthorityId alone, so set it before putting an instance in a hash-based
 * collection and leave it unchanged while it is there.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializable, so a non-null TrustedAuthority and the Date fields are written out too, and
 * TrustedAuthority must itself be serializable for that to succeed.
 */
public class ValidationPolicy implements Serializable{
	/**
	 * The only field read by equals, hashCode and toString: two policies with the same id are
	 * equal even when every other setting differs.
	 */
	private String certificationAuthorityId;
	private String targetCertValidationStrategy;
	/**
	 * The revocation settings come in method/address pairs, and the seven-argument constructor
	 * fills only the methods.
	 */
	private String targetPrimaryRevMethod;
	private String targetPrimaryRevAddress;
	private String targetSecondryRevMethod;
	private String targetSecondryRevAddress;
	private String	checkResponderRev;
	private String useRealTimeRevocation;
	private String status;
	/**
	 * Stored as a plain string; nothing in this class computes it or checks it against the other
	 * fields.
	 */
	private String hmac;
	private TrustedAuthority trustedAuthority;
	
	
	/**
	 * Assigns each of the eleven arguments as given, with no null or format check;
	 * useCurrentCrlForHV through tableName are not parameters and stay null until their setters
	 * run.
	 */
	public ValidationPolicy(String certificationAuthorityId,
			String targetCertValidationStrategy,
			String targetPrimaryRevMethod,
			String targetPrimaryRevAddress,
			String targetSecondryRevMethod,
			String targetSecondryRevAddress,
			String checkResponderRev,
			String useRealTimeRevocation,
			String status, String hmac,
			TrustedAuthority trustedAuthority) {
		super();
		this.certificationAuthorityId = certificationAuthorityId;
		this.targetCertValidationStrategy = targetCertValidationStrategy;
		this.targetPrimaryRevMethod = targetPrimaryRevMethod;
		this.targetPrimaryRevAddress = targetPrimaryRevAddress;
		this.targetSecondryRevMethod = targetSecondryRevMethod;
		this.targetSecondryRevAddress = targetSecondryRevAddress;
		this.checkResponderRev = checkResponderRev;
		this.useRealTimeRevocation = useRealTimeRevocation;
		this.status = status;
		this.hmac = hmac;
		this.trustedAuthority = trustedAuthority;
	}

	/** default constructor */
	public ValidationPolicy() {
	}
	
	/**
	 * Both revocation addresses, hmac and trustedAuthority stay null with this constructor.
	 */
	public ValidationPolicy(String certificationAuthorityId,
			String targetCertValidationStrategy,
			String targetPrimaryRevMethod, String targetSecondryRevMethod,
			String checkResponderRev, String useRealTimeRevocation,
			String status) {
		super();
		this.certificationAuthorityId = certificationAuthorityId;
		this.targetCertValidationStrategy = targetCertValidationStrategy;
		this.targetPrimaryRevMethod = targetPrimaryRevMethod;
		this.targetSecondryRevMethod = targetSecondryRevMethod;
		this.checkResponderRev = checkResponderRev;
		this.useRealTimeRevocation = useRealTimeRevocation;
		this.status = status;
	}



	public String getCertificationAuthorityId() {
		return certificationAuthorityId;
	}



	public void setCertificationAuthorityId(String certificationAuthorityId) {
		this.certificationAuthorityId = certificationAuthorityId;
	}



	public String getTargetCertValidationStrategy() {
		return targetCertValidationStrategy;
	}



	public void setTargetCertValidationStrategy(String targetCertValidationStrategy) {
		this.targetCertValidationStrategy = targetCertValidationStrategy;
	}



	public String getTargetPrimaryRevMethod() {
		return targetPrimaryRevMethod;
	}



	public void setTargetPrimaryRevMethod(String targetPrimaryRevMethod) {
		this.targetPrimaryRevMethod = targetPrimaryRevMethod;
	}



	public String getTargetPrimaryRevAddress() {
		return targetPrimaryRevAddress;
	}



	public void setTargetPrimaryRevAddress(String targetPrimaryRevAddress) {
		this.targetPrimaryRevAddress = targetPrimaryRevAddress;
	}



	public String getTargetSecondryRevMethod() {
		return targetSecondryRevMethod;
	}



	public void setTargetSecondryRevMethod(String targetSecondryRevMethod) {
		this.targetSecondryRevMethod = targetSecondryRevMethod;
	}



	public String getTargetSecondryRevAddress() {
		return targetSecondryRevAddress;
	}



	public void setTargetSecondryRevAddress(String targetSecondryRevAddress) {
		this.targetSecondryRevAddress = targetSecondryRevAddress;
	}



	public String getCheckResponderRev() {
		return checkResponderRev;
	}



	public void setCheckResponderRev(String checkResponderRev) {
		this.checkResponderRev = checkResponderRev;
	}



	public String getUseRealTimeRevocation() {
		return useRealTimeRevocation;
	}



	public void setUseRealTimeRevocation(String useRealTimeRevocation) {
		this.useRealTimeRevocation = useRealTimeRevocation;
	}



	public String getStatus() {
		return status;
	}



	public void setStatus(String status) {
		this.status = status;
	}



	public String getHmac() {
		return hmac;
	}



	public void setHmac(String hmac) {
		this.hmac = hmac;
	}



	public TrustedAuthority getTrustedAuthority() {
		return trustedAuthority;
	}



	public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
		this.trustedAuthority = trustedAuthority;
	}



	/**
	 * Prints the class name and identity hash followed by only [certificationAuthorityId=...];
	 * other settings must be read through their getters.
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append("certificationAuthorityId", getCertificationAuthorityId())
				.toString();
	}

	/**
	 * A null or non-ValidationPolicy argument fails the instanceof test and gives false; otherwise
	 * only the ids are compared, and two null ids count as equal.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof ValidationPolicy) ) return false;
		ValidationPolicy castOther = (ValidationPolicy) other;
		return new EqualsBuilder().append(getCertificationAuthorityId(),
				castOther.getCertificationAuthorityId()).isEquals();
	}

	/**
	 * Hashes the id alone to match equals: with HashCodeBuilder's default 17 and 37, an id hashing
	 * to h gives 17 * 37 + h = 629 + h, and a null id gives 629.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getCertificationAuthorityId())
				.toHashCode();
	}

    // properties added for the newer callers (console and services)
    private String useCurrentCrlForHV;
    /**
     * The Date objects passed in are kept by reference, so later changes to a caller's Date show
     * up here.
     */
    private Date createdAt;
    private Date lastUpdatedAt;
    private String checkCertStatusType;
    private String createTable;
    private String tableName;

    public String getUseCurrentCrlForHV() {
        return this.useCurrentCrlForHV;
    }

    public void setUseCurrentCrlForHV(String useCurrentCrlForHV) {
        this.useCurrentCrlForHV = useCurrentCrlForHV;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public String getCheckCertStatusType() {
        return this.checkCertStatusType;
    }

    public void setCheckCertStatusType(String checkCertStatusType) {
        this.checkCertStatusType = checkCertStatusType;
    }

    public String getCreateTable() {
        return this.createTable;
    }

    public void setCreateTable(String createTable) {
        this.createTable = createTable;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
