/*
 * Holds the settings of one signing profile as plain fields with paired getters and setters:
 * naming, input and hash choices, explicit-policy values, status and grace period, audit dates and
 * users, an hmac string, and links to a service certificate, an authorisation profile and several
 * raw Sets of related records. Nothing here validates or derives values; callers fill it through a
 * constructor or setters and read it back. Identity rests on id alone, since equals, hashCode and
 * toString look at no other field, so id must be set before instances go into hash-based
 * collections.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SigningProfile  implements Serializable {
    
    private String id;
    private String name;
    private String type;
    private String description;
    private String inputType;
    private String xmlPreferences;
    private Date createdAt;
    private Date lastUpdatedAt;
    private String status;
    /**
     * Kept as an Integer so it can be null. Both constructors take an int and box it, while the
     * setter accepts null.
     */
    private Integer signatureGracePeriod;
    /**
     * Stored and returned as given. equals, hashCode and toString leave it out, so two profiles
     * with the same id but different hmac values are equal.
     */
    private String hmac;
    private ServiceCertificate serviceCertificate;
    private AuthorisationProfile authorisationProfiles;
    private SystemUser systemUserByLastUpdatedBy;
    private SystemUser systemUserByCreatedBy;
    /**
     * These are raw Sets, so their element type is not checked at compile time. Each one is held
     * by reference as passed in, so later changes to the caller's Set show through here.
     */
    private Set signingProfileAttributes;
    private Set relyingParties;
    private Set rpSigningProfiles;
    private String signerKuCheck;
    private String signerBcCheck;
    private String hashAlgorithm;
    private String setExplicitPolicy;
    private String explicitPolicyOid;
    private String expliciyPolicySpUri;
    private String explicitPolicyUserNotice;
    private Set signingTimeStampProfiles;
    private Set signTrustSetting;
    /**
     * Set only through setCreateSigGSignatures; neither constructor assigns it or
     * signatureConversion, so both start null.
     */
    private String createSigGSignatures;
    private String signatureConversion;
    
    
    /**
     * Full constructor that assigns every field except createSigGSignatures and
     * signatureConversion. signatureGracePeriod is a primitive int here, so a null cannot be
     * passed; it is boxed into the Integer field. All arguments, Sets included, are stored as
     * given.
     */
    public SigningProfile(String id, String name, String type, String description, String inputType, String xmlPreferences, String signerKuCheck,String signerBcCheck, String hashAlgorithm, String setExplicitPolicy, String explicitPolicyOid, String expliciyPolicySpUri, String explicitPolicyUserNotice, Date createdAt, Date lastUpdatedAt, String status, int signatureGracePeriod,String hmac, ServiceCertificate serviceCertificate, AuthorisationProfile authorisationProfiles,SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, Set signingProfileAttributes, Set relyingParties, Set rpSigningProfiles, Set signingTimeStampProfiles, Set signTrustSetting) 
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.description = description;
        this.inputType = inputType;
        this.xmlPreferences = xmlPreferences;
        this.signerBcCheck = signerBcCheck;
        this.signerKuCheck = signerKuCheck;
        this.hashAlgorithm = hashAlgorithm;
        this.setExplicitPolicy = setExplicitPolicy;
        this.explicitPolicyOid = explicitPolicyOid;
        this.expliciyPolicySpUri = expliciyPolicySpUri;
        this.explicitPolicyUserNotice = explicitPolicyUserNotice;
        this.createdAt = createdAt;
        this.lastUpdatedAt = lastUpdatedAt;
        this.status = status;
        this.signatureGracePeriod = signatureGracePeriod;
        this.hmac=hmac;
        this.serviceCertificate = serviceCertificate;
        this.authorisationProfiles = authorisationProfiles;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.signingProfileAttributes = signingProfileAttributes;
        this.relyingParties = relyingParties;
        this.rpSigningProfiles = rpSigningProfiles;
        this.signingTimeStampProfiles=signingTimeStampProfiles;
        this.signTrustSetting=signTrustSetting;
    }

    /**
     * Leaves every field null, including id. Such instances all compare equal to one another until
     * an id is set, because equals treats two null ids as equal.
     */
    public SigningProfile() 
    {
    }

    
    /**
     * Shorter constructor without description, xmlPreferences, the explicit-policy OID, SP URI and
     * user notice, lastUpdatedAt and hmac. Those stay null, as do createSigGSignatures and
     * signatureConversion.
     */
    public SigningProfile(String id, String name, String type, String inputType, String signerKuCheck,String signerBcCheck, String hashAlgorithm, String setExplicitPolicy, Date createdAt, String status, int signatureGracePeriod,ServiceCertificate serviceCertificate, AuthorisationProfile authorisationProfiles,SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, Set signingProfileAttributes, Set relyingParties, Set rpSigningProfiles, Set signingTimeStampProfiles, Set signTrustSetting) 
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.inputType = inputType;
        this.signerBcCheck = signerBcCheck;
        this.signerKuCheck = signerKuCheck;
        this.hashAlgorithm = hashAlgorithm;
        this.setExplicitPolicy = setExplicitPolicy;
        this.createdAt = createdAt;
        this.status = status;
        this.signatureGracePeriod = signatureGracePeriod;
        this.serviceCertificate = serviceCertificate;
        this.authorisationProfiles = authorisationProfiles;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.signingProfileAttributes = signingProfileAttributes;
        this.relyingParties = relyingParties;
        this.rpSigningProfiles = rpSigningProfiles;
        this.signingTimeStampProfiles=signingTimeStampProfiles;
        this.signTrustSetting=signTrustSetting;
    }

    
    public String getId() 
    {
        return this.id;
    }
    /**
     * Changing id on an instance already held in a HashSet or used as a HashMap key changes its
     * hashCode, so the collection will no longer find it.
     */
    public void setId(String id) 
    {
        this.id = id;
    }
    public String getName() 
    {
        return this.name;
    }

    public void setName(String name) 
    {
        this.name = name;
    }

    public String getType() 
    {
        return this.type;
    }

    public void setType(String type) 
    {
        this.type = type;
    }

    public String getDescription() 
    {
        return this.description;
    }

    public void setDescription(String description) 
    {
        this.description = description;
    }

    public String getInputType() 
    {
        return this.inputType;
    }

    public void setInputType(String inputType) 
    {
        this.inputType = inputType;
    }

    public String getXmlPreferences() 
    {
        return this.xmlPreferences;
    }

    public void setXmlPreferences(String xmlPreferences) 
    {
        this.xmlPreferences = xmlPreferences;
    }

    public Date getCreatedAt() 
    {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) 
    {
        this.createdAt = createdAt;
    }

    public Date getLastUpdatedAt() 
    {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) 
    {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public String getHmac() 
    {
        return hmac;
    }

    
    public void setHmac(String hmac)
    {
        this.hmac = hmac;
    }
    
    public ServiceCertificate getServiceCertificate() 
    {
        return this.serviceCertificate;
    }

    public void setServiceCertificate(ServiceCertificate serviceCertificate) 
    {
        this.serviceCertificate = serviceCertificate;
    }

    public AuthorisationProfile getAuthorisationProfiles() 
    {
        return this.authorisationProfiles;
    }

    public void setAuthorisationProfiles(AuthorisationProfile authorisationProfiles) 
    {
        this.authorisationProfiles = authorisationProfiles;
    }

    public SystemUser getSystemUserByLastUpdatedBy() 
    {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) 
    {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    public SystemUser getSystemUserByCreatedBy() 
    {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) 
    {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    /**
     * Returns the stored Set itself, not a copy, so changes made through it alter this profile's
     * Set.
     */
    public Set getSigningProfileAttributes() 
    {
        return this.signingProfileAttributes;
    }

    
    public void setSigningProfileAttributes(Set signingProfileAttributes) 
    {
        this.signingProfileAttributes = signingProfileAttributes;
    }

    public Set getRelyingParties() 
    {
        return this.relyingParties;
    }

    public void setRelyingParties(Set relyingParties) 
    {
        this.relyingParties = relyingParties;
    }

    public Set getRpSigningProfiles() 
    {
        return this.rpSigningProfiles;
    }


    
    public String getSignerKuCheck() 
    {
        return signerKuCheck;
    }

    public String getSignerBcCheck() 
    {
        return signerBcCheck;
    }

    public String getHashAlgorithm() 
    {
        return hashAlgorithm;
    }

    public String getSetExplicitPolicy() 
    {
        return setExplicitPolicy;
    }

    public String getExplicitPolicyOid() 
    {
        return explicitPolicyOid;
    }

    public String getExpliciyPolicySpUri() 
    {
        return expliciyPolicySpUri;
    }

    public String getExplicitPolicyUserNotice() 
    {
        return explicitPolicyUserNotice;
    }
    public String getCreateSigGSignatures() 
    {
        return createSigGSignatures;
    }
    public String getSignatureConversion() 
    {
        return signatureConversion;
    }
    public void setCreateSigGSignatures(String createSigGSignatures)
    {
        this.createSigGSignatures=createSigGSignatures;
    }
    public void setSignatureConversion(String signatureConversion) 
    {
        this.signatureConversion=signatureConversion;
    }
    public void setRpSigningProfiles(Set rpSigningProfiles) 
    {
        this.rpSigningProfiles = rpSigningProfiles;
    }

    public void setSignerKuCheck(String signerKuCheck) 
    {
        this.signerKuCheck = signerKuCheck;
    }

    public void setSignerBcCheck(String signerBcCheck) 
    {
        this.signerBcCheck = signerBcCheck;
    }

    public void setHashAlgorithm(String hashAlgorithm) 
    {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setSetExplicitPolicy(String setExplicitPolicy)
    {
        this.setExplicitPolicy = setExplicitPolicy;
    }

    public void setExplicitPolicyOid(String explicitPolicyOid)
    {
        this.explicitPolicyOid = explicitPolicyOid;
    }

    public void setExpliciyPolicySpUri(String expliciyPolicySpUri)
    {
        this.expliciyPolicySpUri = expliciyPolicySpUri;
    }

    public void setExplicitPolicyUserNotice(String explicitPolicyUserNotice) 
    {
        this.explicitPolicyUserNotice = explicitPolicyUserNotice;
    }

    public Set getSigningTimeStampProfiles() {
        return signingTimeStampProfiles;
    }

    public String getStatus() {
        return status;
    }

    public Set getSignTrustSetting() {
        return signTrustSetting;
    }

    /**
     * Returns the boxed value, which is null after the no-arg constructor or a setter call with
     * null. Unboxing it to int in that case throws a NullPointerException.
     */
    public Integer getSignatureGracePeriod() {
        return signatureGracePeriod;
    }
    
    public void setSigningTimeStampProfiles(Set signingTimeStampProfiles) {
        this.signingTimeStampProfiles = signingTimeStampProfiles;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSignTrustSetting(Set signTrustSetting) {
        this.signTrustSetting = signTrustSetting;
    }

    public void setSignatureGracePeriod(Integer signatureGracePeriod) {
        this.signatureGracePeriod = signatureGracePeriod;
    }

    /**
     * Shows only the class name and id, so related objects and Sets are never walked when the
     * profile is printed.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Two profiles are equal when their ids are equal, including when both are null; every other
     * field is ignored. A null or non-SigningProfile argument fails the instanceof test and gives
     * false, while a subclass instance with the same id counts as equal.
     */
    public boolean equals(Object other) 
    {
        if ( !(other instanceof SigningProfile) ) return false;
        SigningProfile castOther = (SigningProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Built from id alone, matching equals. With the builder's default start of 17 and multiplier
     * 37, a null id contributes 0, so every profile without an id hashes to 17 × 37 = 629. With id
     * "A" the result is 629 + "A".hashCode() = 629 + 65 = 694.
     */
    public int hashCode() 
    {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }
}
