/*
 * Holds one trusted-authority record as a serializable bean. Scalar columns are kept as strings
 * and dates, single links to related records as object references, and one-to-many links as
 * untyped Sets. Values go in through one of the constructors or through setters and come out
 * through getters, with no validation or derived values anywhere. Identity rests on id alone:
 * equals, hashCode and toString all read getId(), so two instances with the same id are
 * interchangeable in sets and maps whatever their other fields hold. The fields declared after the
 * identity methods are reachable only through setters, since no constructor assigns them.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Implements Serializable, so for the object to be written out, every non-null field must itself
 * be serializable, including the related records and whatever the Sets hold.
 */
public class TrustedAuthority implements Serializable {

    /**
     * Sole identity key, because equals and hashCode compare only this value. Changing it through
     * setId while the object sits in a HashSet or is used as a HashMap key leaves it filed under
     * its old hash, where lookups no longer find it.
     */
    private String id;
    private String certificate;
    private String subjectName;
    private String issuerName;
    /**
     * These hash strings are stored exactly as supplied, and nothing in this class derives them
     * from the certificate or checks that they match it.
     */
    private String nameHash;
    private String keyHash;
    private String issuerNameHash;
    private String trustType;
    /**
     * Flag-like columns such as trustType, enableOcsp and status are plain strings, and this class
     * accepts any value, including null. The allowed values are therefore kept only by whoever
     * sets them.
     */
    private String enableOcsp;
    private String status;
    private Date createdAt;
    private Date lastUpdatedAt;
    /**
     * Kept as an opaque string that is neither recomputed nor checked here when setters change
     * other fields.
     */
    private String hmac;
    private ValidationPolicy validationPolicy;
    private CrlMaster crlMasterByCertificationAuthorityId;
    private AutoArchiveCrlSetting autoArchiveCrlSetting;
    private ServiceCertificate serviceCertificateByOcspCertId;
    private ServiceCertificate serviceCertificateBySslCertId;
    private SystemUser systemUserByLastUpdatedBy;
    private SystemUser systemUserByCreatedBy;
    /**
     * Raw Sets, so element types are not checked at compile time. The constructors and setters
     * keep the caller's Set object itself, so later changes made through either reference are seen
     * by both.
     */
    private Set ocspTemplates;
    private Set crlMastersByIndirectCrlIssuer;
    private Set certificateQualityProfiles;
    private Set ocspResponders;
    private Set cachedCrls;
    private Set ocspCaPolicies;
    private Set crlProviders;
    private Set verificationProfileTrustAnchor;
    private Set scvpProfileTrustAnchor;
    
    /**
     * Assigns every field declared above the identity methods, taking each argument as is. Many
     * adjacent parameters share the type String or Set, so swapping two of them still compiles;
     * the order must match the field order exactly. The five fields declared near the end of the
     * class stay null.
     */
    public TrustedAuthority(String id, String certificate, String subjectName, String issuerName, String nameHash, String keyHash, String issuerNameHash, String trustType, String enableOcsp, String status, Date createdAt, Date lastUpdatedAt, String hmac, ValidationPolicy policy, CrlMaster crlMaster, AutoArchiveCrlSetting setting, ServiceCertificate serCertByOcspCertId, 
    		ServiceCertificate serCertBySslCertId, SystemUser sysUserLastUpd, SystemUser sysUserCreatedBy, Set ocspTmps, Set crlMastersByIndirectCrlIssuer, 
    		Set certQualityProfiles, Set ocspResponders, Set cachedCrls, Set ocspCaPolicies, Set crlProviders, Set verificationProfileTrustAnchor, Set scvpProfileTrustAnchor) {
       this.id = id;
       this.certificate = certificate;
       this.subjectName = subjectName;
       this.issuerName = issuerName;
       this.nameHash = nameHash;
       this.keyHash = keyHash;
       this.issuerNameHash = issuerNameHash;
       this.trustType = trustType;
       this.enableOcsp = enableOcsp;
       this.status = status;
       this.createdAt = createdAt;
       this.lastUpdatedAt = lastUpdatedAt;
       this.hmac = hmac;
       this.validationPolicy = policy;
       this.crlMasterByCertificationAuthorityId = crlMaster;
       this.autoArchiveCrlSetting = setting;
       this.serviceCertificateByOcspCertId = serCertByOcspCertId;
       this.serviceCertificateBySslCertId = serCertBySslCertId;
       this.systemUserByLastUpdatedBy = sysUserLastUpd;
       this.systemUserByCreatedBy = sysUserCreatedBy;
       this.ocspTemplates = ocspTmps;
       this.crlMastersByIndirectCrlIssuer = crlMastersByIndirectCrlIssuer;
       this.certificateQualityProfiles = certQualityProfiles;
       this.ocspResponders = ocspResponders;
       this.cachedCrls = cachedCrls;
       this.ocspCaPolicies = ocspCaPolicies;
       this.crlProviders = crlProviders;
       this.verificationProfileTrustAnchor = verificationProfileTrustAnchor;
       this.scvpProfileTrustAnchor = scvpProfileTrustAnchor; 
    }
    
    /**
     * Leaves every field null, for callers that create an empty instance and fill it through
     * setters. Until setId runs, equals treats it as equal to any other instance whose id is also
     * null.
     */
    public TrustedAuthority() {
       
    }
    
    /**
     * Same as the full constructor without lastUpdatedAt, hmac, validationPolicy, the CRL master
     * and the auto-archive setting. Those stay null along with the five later fields, and the
     * remaining arguments keep their relative order from the full constructor.
     */
    public TrustedAuthority(String id, String certificate, String subjectName, String issuerName, String nameHash, String keyHash, String issuerNameHash, String trustType, String enableOcsp, String status, Date createdAt, ServiceCertificate serCertByOcspCertId, ServiceCertificate serCertBySslCertId, SystemUser sysUserLastUpd, SystemUser sysUserCreatedBy, Set ocspTmps, Set crlMastersByIndirectCrlIssuer, Set certQualityProfiles, Set ocspResponders, Set cachedCrls, Set ocspCaPolicies, Set crlProviders, Set verificationProfileTrustAnchor, Set scvpProfileTrustAnchor) {
       this.id = id;
       this.certificate = certificate;
       this.subjectName = subjectName;
       this.issuerName = issuerName;
       this.nameHash = nameHash;
       this.keyHash = keyHash;
       this.issuerNameHash = issuerNameHash;
       this.trustType = trustType;
       this.enableOcsp = enableOcsp;
       this.status = status;
       this.createdAt = createdAt;
       this.serviceCertificateByOcspCertId = serCertByOcspCertId;
       this.serviceCertificateBySslCertId = serCertBySslCertId;
       this.systemUserByLastUpdatedBy = sysUserLastUpd;
       this.systemUserByCreatedBy = sysUserCreatedBy;
       this.ocspTemplates = ocspTmps;
       this.crlMastersByIndirectCrlIssuer = crlMastersByIndirectCrlIssuer;
       this.certificateQualityProfiles = certQualityProfiles;
       this.ocspResponders = ocspResponders;
       this.cachedCrls = cachedCrls;
       this.ocspCaPolicies = ocspCaPolicies;
       this.crlProviders = crlProviders;
       this.verificationProfileTrustAnchor = verificationProfileTrustAnchor;
       this.scvpProfileTrustAnchor = scvpProfileTrustAnchor; 
    }
    
    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public String getCertificate() {
        return this.certificate;
    }
    
    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
    public String getSubjectName() {
        return this.subjectName;
    }
    
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
    public String getIssuerName() {
        return this.issuerName;
    }
    
    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }
    public String getNameHash() {
        return this.nameHash;
    }
    
    public void setNameHash(String nameHash) {
        this.nameHash = nameHash;
    }
    public String getKeyHash() {
        return this.keyHash;
    }
    
    public void setKeyHash(String keyHash) {
        this.keyHash = keyHash;
    }
    public String getIssuerNameHash() {
        return this.issuerNameHash;
    }
    
    public void setIssuerNameHash(String issuerNameHash) {
        this.issuerNameHash = issuerNameHash;
    }
    public String getTrustType() {
        return this.trustType;
    }
    
    public void setTrustType(String trustType) {
        this.trustType = trustType;
    }
    public String getEnableOcsp() {
        return this.enableOcsp;
    }
    
    public void setEnableOcsp(String enableOcsp) {
        this.enableOcsp = enableOcsp;
    }
    public String getStatus() {
        return this.status;
    }
    
    public void setStatus(String status) {
        this.status = status;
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
    public ValidationPolicy getValidationPolicy() {
        return this.validationPolicy;
    }
    
    public void setValidationPolicy(ValidationPolicy validationPolicy) {
        this.validationPolicy = validationPolicy;
    }
    public CrlMaster getCrlMasterByCertificationAuthorityId() {
        return this.crlMasterByCertificationAuthorityId;
    }
    
    public void setCrlMasterByCertificationAuthorityId(CrlMaster crlMasterByCertificationAuthorityId) {
        this.crlMasterByCertificationAuthorityId = crlMasterByCertificationAuthorityId;
    }
    public AutoArchiveCrlSetting getAutoArchiveCrlSetting() {
        return this.autoArchiveCrlSetting;
    }
    
    public void setAutoArchiveCrlSetting(AutoArchiveCrlSetting autoArchiveCrlSetting) {
        this.autoArchiveCrlSetting = autoArchiveCrlSetting;
    }
    public ServiceCertificate getServiceCertificateByOcspCertId() {
        return this.serviceCertificateByOcspCertId;
    }
    
    public void setServiceCertificateByOcspCertId(ServiceCertificate serviceCertificateByOcspCertId) {
        this.serviceCertificateByOcspCertId = serviceCertificateByOcspCertId;
    }
    public ServiceCertificate getServiceCertificateBySslCertId() {
        return this.serviceCertificateBySslCertId;
    }
    
    public void setServiceCertificateBySslCertId(ServiceCertificate serviceCertificateBySslCertId) {
        this.serviceCertificateBySslCertId = serviceCertificateBySslCertId;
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
    
    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }
    /**
     * Returns the stored Set itself rather than a copy, so adding or removing elements through the
     * result changes this object's association directly. The same holds for every Set getter in
     * this class.
     */
    public Set getOcspTemplates() {
        return this.ocspTemplates;
    }
    
    public void setOcspTemplates(Set ocspTemplates) {
        this.ocspTemplates = ocspTemplates;
    }
    public Set getCrlMastersByIndirectCrlIssuer() {
        return this.crlMastersByIndirectCrlIssuer;
    }
    
    public void setCrlMastersByIndirectCrlIssuer(Set crlMastersByIndirectCrlIssuer) {
        this.crlMastersByIndirectCrlIssuer = crlMastersByIndirectCrlIssuer;
    }
    public Set getCertificateQualityProfiles() {
        return this.certificateQualityProfiles;
    }
    
    public void setCertificateQualityProfiles(Set certificateQualityProfiles) {
        this.certificateQualityProfiles = certificateQualityProfiles;
    }
    public Set getOcspResponders() {
        return this.ocspResponders;
    }
    
    public void setOcspResponders(Set ocspResponders) {
        this.ocspResponders = ocspResponders;
    }

    public Set getCachedCrls() {
        return this.cachedCrls;
    }
    
    public void setCachedCrls(Set cachedCrls) {
        this.cachedCrls = cachedCrls;
    }
    
    public Set getOcspCaPolicies() {
        return this.ocspCaPolicies;
    }
    
    public void setOcspCaPolicies(Set ocspCaPolicies) {
        this.ocspCaPolicies = ocspCaPolicies;
    }
	public Set getCrlProviders() {
		return crlProviders;
	}

	public Set getVerificationProfileTrustAnchor() {
		return verificationProfileTrustAnchor;
	}

	public Set getScvpProfileTrustAnchor() {
		return scvpProfileTrustAnchor;
	}
	public void setCrlProviders(Set crlProviders) {
		this.crlProviders = crlProviders;
	}

	public void setVerificationProfileTrustAnchor(Set verificationProfileTrustAnchor) {
		this.verificationProfileTrustAnchor = verificationProfileTrustAnchor;
	}

	public void setScvpProfileTrustAnchor(Set scvpProfileTrustAnchor) {
		this.scvpProfileTrustAnchor = scvpProfileTrustAnchor;
	}

    /**
     * Prints only the id, in ToStringBuilder's default style of class name, identity hash and
     * bracketed fields. Logging an instance therefore never prints the certificate text, the
     * related records or the Sets.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Returns true for the same reference, or when other is a TrustedAuthority or subclass whose
     * getId() matches by String equality; null or another type gives false. For example, two
     * instances with id "a" are equal even if their certificates differ, and two instances with
     * null ids are also equal, because EqualsBuilder treats a pair of nulls as matching.
     */
    public boolean equals(Object other) {
        if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		if ( !(other instanceof TrustedAuthority) ) return false;
		TrustedAuthority castOther = (TrustedAuthority) other; 
        
		return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Hashes only getId(), matching equals, so equal objects share a hash code. A null id
     * contributes a fixed value, so all null-id instances land in the same bucket.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

    // properties added for the newer callers (console and services)
    private Set ocspRepeaterCaPolicies;
    /**
     * These five fields, like the earlier ones, start null. Only the setters below assign them,
     * and equals, hashCode and toString ignore them.
     */
    private Set trustedAuthorityTsas;
    private String enableOcspRepeater;
    private String enableValidation;
    private String reKeyCACRLIssuer;

    public Set getOcspRepeaterCaPolicies() {
        return this.ocspRepeaterCaPolicies;
    }

    public void setOcspRepeaterCaPolicies(Set ocspRepeaterCaPolicies) {
        this.ocspRepeaterCaPolicies = ocspRepeaterCaPolicies;
    }

    public Set getTrustedAuthorityTsas() {
        return this.trustedAuthorityTsas;
    }

    public void setTrustedAuthorityTsas(Set trustedAuthorityTsas) {
        this.trustedAuthorityTsas = trustedAuthorityTsas;
    }

    public String getEnableOcspRepeater() {
        return this.enableOcspRepeater;
    }

    public void setEnableOcspRepeater(String enableOcspRepeater) {
        this.enableOcspRepeater = enableOcspRepeater;
    }

    public String getEnableValidation() {
        return this.enableValidation;
    }

    public void setEnableValidation(String enableValidation) {
        this.enableValidation = enableValidation;
    }

    public String getReKeyCACRLIssuer() {
        return this.reKeyCACRLIssuer;
    }

    public void setReKeyCACRLIssuer(String reKeyCACRLIssuer) {
        this.reKeyCACRLIssuer = reKeyCACRLIssuer;
    }
}
