/*
 * Holds one issued certificate as plain mutable state. That covers its request, certificate, chain
 * and key store text, validity and revocation data, audit users and times, and links to its
 * profile, relying party, hardware profile and issuing authority. Callers fill it through a
 * constructor or field by field through setters, and no method here checks or derives a value.
 * Identity rests on id alone: equals, hashCode and toString read only that field, so two objects
 * with the same id count as the same record whatever else differs.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Set;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Writing an instance out with Java serialization also writes every linked object it holds, such
 * as the profile, users and authority. Each of those types must be serializable too, or the write
 * fails.
 */
public class IssuedCertificate implements Serializable
{
	/**
	 * Sole identity key for equals and hashCode. Assign it before putting the object into a
	 * hash-based set or map, because changing it afterwards changes the hash the collection filed
	 * it under.
	 */
	private String id;
	private String subjectName;
	private String certificateRequest;
	private String certificate;
	private String certificateChain;
	private String pkcs12;
	private Date validFrom;
	private Date validTo;
	private String source;
	private String status;
	/**
	 * These three revocation fields start null unless the long constructor or their setters fill
	 * them. Nothing in this class ties them to the value of status.
	 */
	private Date invalidityDate;
	private String revocationReason;
	private String holdInstructionCode;
	private Date createdAt;
	private Date lastUpdatedAt;
	private String hmac;
	private CertificateProfile certificateProfile;
	
	private RelyingParty relyingParty;
	private SystemUser systemUserByLastUpdatedBy;
	private SystemUser systemUserByCreatedBy;
	private HardwareCryptoProfile hardwareCryptoProfile;
	private LocalCertificateAuthority localCertificateAuthority;
	private ExternalAuthorityAddress externalAuthorityAddress;
	
	/**
	 * The parameter order here differs from the field order: hardwareCryptoProfile comes after
	 * status, and the revocation fields come after the two users. Many neighbouring parameters
	 * share the type String or Date, so swapped arguments still compile. The fields declared
	 * further down, from compositeAlias to comp_id, stay null.
	 */
	public IssuedCertificate(String id, String subjectName, String certificateRequest, String certificate, String certificateChain, String pkcs12, Date validFrom, Date validTo, String source, String status, HardwareCryptoProfile hardwareCryptoProfile, Date createdAt, Date lastUpdatedAt, String hmac, CertificateProfile certificateProfile, RelyingParty relyingParty, SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, Date invalidityDate, String revocationReason, String holdInstructionCode, LocalCertificateAuthority localCertificateAuthority, ExternalAuthorityAddress externalAuthorityAddress)
	{
		this.id = id;
		this.subjectName = subjectName;
		this.certificateRequest = certificateRequest;
		this.certificate = certificate;
		this.certificateChain = certificateChain;
		this.pkcs12 = pkcs12;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.source = source;
		this.status = status;
		this.invalidityDate = invalidityDate;
		this.revocationReason = revocationReason;
		this.holdInstructionCode = holdInstructionCode;
		this.hardwareCryptoProfile = hardwareCryptoProfile;
		this.createdAt = createdAt;
		this.lastUpdatedAt = lastUpdatedAt;
		this.hmac = hmac;
		this.certificateProfile = certificateProfile;
		this.relyingParty = relyingParty;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
		this.localCertificateAuthority = localCertificateAuthority;
		this.externalAuthorityAddress = externalAuthorityAddress;
	}

	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public IssuedCertificate() {
	}
		
	/**
	 * Form for a record without certificate data yet. The request, certificate, chain, pkcs12,
	 * validity and revocation dates, hmac, hardware profile and both authority links stay null. It
	 * sets the last-updated user but leaves lastUpdatedAt null.
	 */
	public IssuedCertificate(String id, String subjectName, String source, String status, Date createdAt, CertificateProfile certificateProfile, RelyingParty relyingParty, SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy) 
	{
		this.id = id;
		this.subjectName = subjectName;
		
		this.source = source;
		this.status = status;
		this.createdAt = createdAt;
		this.certificateProfile = certificateProfile;
		this.relyingParty = relyingParty;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getSubjectName() {
		return this.subjectName;
	}
	
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getCertificateRequest() {
		return this.certificateRequest;
	}
	
	public void setCertificateRequest(String certificateRequest) {
		this.certificateRequest = certificateRequest;
	}
	public String getCertificate() {
		return this.certificate;
	}
	
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	public String getCertificateChain() {
		return this.certificateChain;
	}
	
	public void setCertificateChain(String certificateChain) {
		this.certificateChain = certificateChain;
	}
	public String getPkcs12() {
		return this.pkcs12;
	}
	
	public void setPkcs12(String pkcs12) {
		this.pkcs12 = pkcs12;
	}
	public Date getValidFrom() {
		return this.validFrom;
	}
	
	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}
	public Date getValidTo() {
		return this.validTo;
	}
	
	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}
	public String getSource() {
		return this.source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public Date getInvalidityDate() {
		return this.invalidityDate;
	}
	
	public void setInvalidityDate(Date invalidityDate) {
		this.invalidityDate = invalidityDate;
	}
	public String getRevocationReason() {
		return this.revocationReason;
	}
	
	public void setRevocationReason(String revocationReason) {
		this.revocationReason = revocationReason;
	}
	public String getHoldInstructionCode() {
		return this.holdInstructionCode;
	}
	
	public void setHoldInstructionCode(String holdInstructionCode) {
		this.holdInstructionCode = holdInstructionCode;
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
	public String getHmac() {
		return this.hmac;
	}
	
	public void setHmac(String hmac) {
		this.hmac = hmac;
	}
	public CertificateProfile getCertificateProfile() {
		return this.certificateProfile;
	}
	
	public void setCertificateProfile(CertificateProfile certificateProfile) {
		this.certificateProfile = certificateProfile;
	}
	public RelyingParty getRelyingParty() {
		return this.relyingParty;
	}
	
	public void setRelyingParty(RelyingParty relyingParty) {
		this.relyingParty = relyingParty;
	}
	public SystemUser getSystemUserByLastUpdatedBy() {
		return this.systemUserByLastUpdatedBy;
	}
	
	public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
	}
	public SystemUser getSystemUserByCreatedBy() {
		return this.systemUserByCreatedBy;
	}

	public HardwareCryptoProfile getHardwareCryptoProfile() {
		return hardwareCryptoProfile;
	}

	public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	public void setHardwareCryptoProfile(HardwareCryptoProfile hardwareCryptoProfile) {
		this.hardwareCryptoProfile = hardwareCryptoProfile;
	}
	/**
	 * Only assigns this field. The authority's own issuedCertificates set is not touched, so a
	 * caller who uses both sides must update each one.
	 */
	public void setLocalCertificateAuthority(LocalCertificateAuthority localCertificateAuthority) {
		this.localCertificateAuthority = localCertificateAuthority;
	}

	public LocalCertificateAuthority getLocalCertificateAuthority() {
		return localCertificateAuthority;
	}

	public void setExternalAuthorityAddress(ExternalAuthorityAddress externalAuthorityAddress) {
		this.externalAuthorityAddress = externalAuthorityAddress;
	}
	public ExternalAuthorityAddress getExternalAuthorityAddress() {
		return this.externalAuthorityAddress;
	}

	@Override
	public String toString() {
		// The default ToStringBuilder style gives the class name, identity hash and id only.
		// Certificate, pkcs12 and other contents never appear in the text.
		return new ToStringBuilder(this)
			.append("id", getId())
			.toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false. A subclass instance with
		// the same id also counts as equal.
		if ( !(other instanceof IssuedCertificate) ) return false;
		IssuedCertificate castOther = (IssuedCertificate) other;
		// EqualsBuilder treats two null ids as a match, so two fresh objects that have no id yet
		// compare equal.
		return new EqualsBuilder()
			.append(this.getId(), castOther.getId())
			.isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37. A null id gives 17 × 37 = 629, and a
		// non-null id gives 629 + id.hashCode(). Because only id feeds both this and equals, equal
		// objects always share a hash.
		return new HashCodeBuilder()
			.append(getId())
			.toHashCode();
	}

    // properties added for the newer callers (console and services)
    private String compositeAlias;
    private String orderId;
    private String sct;
    private String serialNo;
    private String userID;
    /**
     * Raw Set, so the compiler doesn't check its element type and readers must cast each element.
     * The setter stores the caller's reference as is, so later changes through that reference show
     * here.
     */
    private Set issuedCertificateDetails;
    /**
     * A separate key object that plays no part in equals or hashCode; those stay on id.
     */
    private IssuedCertificatePK comp_id;

    public String getCompositeAlias() {
        return this.compositeAlias;
    }

    public void setCompositeAlias(String compositeAlias) {
        this.compositeAlias = compositeAlias;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSct() {
        return this.sct;
    }

    public void setSct(String sct) {
        this.sct = sct;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Set getIssuedCertificateDetails() {
        return this.issuedCertificateDetails;
    }

    public void setIssuedCertificateDetails(Set issuedCertificateDetails) {
        this.issuedCertificateDetails = issuedCertificateDetails;
    }

    public IssuedCertificatePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(IssuedCertificatePK comp_id) {
        this.comp_id = comp_id;
    }
}
