/*
 * Holds one relying party's stored settings as a plain serializable bean: string flags and profile
 * names, audit dates and users, single profile references and raw Sets of related rows. Callers
 * build it with one of three constructors and then read or change values through the getters and
 * setters, which store and return references exactly as given, with no checks and no copies.
 * Identity rests on the id alone, because equals, hashCode and toString each read only getId().
 * The id therefore has to be set before the object goes into a hashed collection and left
 * unchanged while it is there.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Implementing Serializable means the whole object graph is written out, so every non-null field
 * value must be serializable at run time, including the profile objects, the users and the Set
 * contents; otherwise writing fails with NotSerializableException.
 */
public class RelyingParty	implements Serializable {
	/**
	 * Primary key and the only field that equals, hashCode and toString read; it is null on an
	 * object from the no-argument constructor until setId runs.
	 */
	private String id;
	/**
	 * Both certificates are held as plain strings and set only by the full constructor or their
	 * own setters; the shorter constructor leaves them null.
	 */
	private String clientAuthCertificate;
	private String requestSigningCertificate;
	/**
	 * Each allow flag is a String, not a boolean, and nothing in this class parses or limits its
	 * value, so every reader must compare the text itself and handle null.
	 */
	private String allowSigning;
	private String signingCertAccess;
	/**
	 * Neither argument constructor takes this value, so it stays null until
	 * setEncryptionCertAccess is called.
	 */
	private String encryptionCertAccess;
	private String allowSignatureVerification;
	private String allowCertificateValidation;
	private String allowCertification;
	private String allowXkms;
	private String allowGateway;
	/**
	 * Kept as one string beside the single xkmsProfile reference; the two are stored
	 * independently, and nothing here keeps them consistent with each other.
	 */
	private String assignedXkmsProfiles;
	private String allowConsole;
	/**
	 * A free-form string; no code in this class restricts which values it may hold.
	 */
	private String status;
	/**
	 * Both dates keep the caller's own Date objects, since constructors and setters assign the
	 * reference, so mutating that Date later also changes the value this object reports.
	 */
	private Date createdAt;
	/**
	 * Set by the full constructor but not by the shorter one, even though that one does record
	 * systemUserByLastUpdatedBy.
	 */
	private Date lastUpdatedAt;
	/**
	 * Only the full constructor and setHmac assign it; this class never computes or verifies it.
	 */
	private String hmac;
	/**
	 * Each single profile reference sits beside a Set with a similar name, such as
	 * certificateProfile and rpCertificateProfiles; the two are stored separately, and nothing
	 * here ties the single reference to the Set's members.
	 */
	private CertificateProfile certificateProfile;
	private XkmsProfile xkmsProfile;
	private SigningProfile signingProfile;
	/**
	 * No constructor sets this reference; only setVerificationProfile fills it.
	 */
	private  VerificationProfile verificationProfile;
	private LtanProfile ltanProfile;
	private EncryptionProfile encryptionProfile;
	private SystemUser systemUserByLastUpdatedBy;
	private SystemUser systemUserByCreatedBy;
	/**
	 * The Set fields are raw and hold whatever the constructors, setters or the mapping give them.
	 * rpDecryptionCertificates has no table or mapping, so it starts empty.
	 */
	private Set rpVerificationPolicyMappings;
	private Set rpAuxiliaryInfos;
	private Set rpCertificateProfiles;
	private Set rpSigningCertificates;
	/**
	 * Because this is the only Set with an initializer, a new object returns a usable empty set
	 * from getRpDecryptionCertificates, while every other Set getter returns null until something
	 * assigns it.
	 */
	private Set rpDecryptionCertificates = new HashSet();
	private Set rpVerificationProfiles;
	/**
	 * Unlike rpLtanOperations, neither constructor takes this set, so it stays null until
	 * setRpLtanProfiles runs.
	 */
	private Set rpLtanProfiles;
	private Set issuedCertificates;
	private Set rpEncryptionProfiles;
	private Set rpSigningProfiles;
	private Set rpLtanOperations;
	/**
	 * Both constructors take allowArchiving, but only the full constructor takes allowEncryption.
	 */
	private String allowArchiving;
	private String allowEncryption;
	
	/**
	 * Stores every argument in its field by reference, with no null checks. encryptionCertAccess,
	 * verificationProfile and rpLtanProfiles are not parameters, so they stay null, and
	 * rpDecryptionCertificates keeps its empty HashSet. Every field declared from spocProfile
	 * onward is also left at its default. Many parameters share the String or Set type, so
	 * swapping two at a call site compiles without error and silently stores values in the wrong
	 * fields.
	 */
	public RelyingParty(
			String id, 
			String clientAuthCertificate,
			String requestSigningCertificate, 
			String allowSigning,
			String signingCertAccess,
			String allowSignatureVerification,
			String allowCertificateValidation,
			String allowCertification,
			String allowConsole,
			String allowXkms,
			String allowGateway,
			String assignedXkmsProfiles,
			String status,
			Date createdAt,
			Date lastUpdatedAt, 
			String hmac,
			String allowArchiving,
			String allowEncryption,
			CertificateProfile certificateProfile,
			SigningProfile signingProfile,
			XkmsProfile xkmsProfile,
			SystemUser systemUserByLastUpdatedBy, 
			SystemUser systemUserByCreatedBy,
			LtanProfile ltanProfile,EncryptionProfile encryptionProfile,
			Set rpVerificationPolicyMappings,
			Set rpAuxiliaryInfos,
			Set rpCertificateProfiles,
			Set rpSigningCertificates,
			Set rpVerificationProfiles,
			Set issuedCertificates,
			Set rpLtanOperations,Set rpSigningProfiles,Set rpEncryptionProfiles) {
		this.id = id;
		this.clientAuthCertificate = clientAuthCertificate;
		this.requestSigningCertificate = requestSigningCertificate;
		this.allowSigning = allowSigning;
		this.signingCertAccess = signingCertAccess;
		this.allowSignatureVerification = allowSignatureVerification;
		this.allowCertificateValidation = allowCertificateValidation;
		this.allowCertification = allowCertification;
		this.allowConsole = allowConsole;
		this.allowXkms = allowXkms;
		this.allowGateway = allowGateway;
		this.assignedXkmsProfiles = assignedXkmsProfiles;
		this.status = status;
		this.createdAt = createdAt;
		this.lastUpdatedAt = lastUpdatedAt;
		this.allowArchiving= allowArchiving;
		this.allowEncryption=allowEncryption;
		this.hmac = hmac;
		this.certificateProfile = certificateProfile;
		this.signingProfile = signingProfile;
		this.ltanProfile=ltanProfile;
		this.xkmsProfile = xkmsProfile;
		this.encryptionProfile=encryptionProfile;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
		// The Sets are shared with the caller, not copied, so adding to or clearing the caller's
		// set afterwards changes what this object holds.
		this.rpVerificationPolicyMappings = rpVerificationPolicyMappings;
		this.rpAuxiliaryInfos = rpAuxiliaryInfos;
		this.rpCertificateProfiles = rpCertificateProfiles;
		this.rpEncryptionProfiles=rpEncryptionProfiles;
		this.rpSigningCertificates = rpSigningCertificates;
		this.rpVerificationProfiles = rpVerificationProfiles;
		this.issuedCertificates = issuedCertificates;
		this.rpSigningProfiles=rpSigningProfiles;
		this.rpLtanOperations=rpLtanOperations;
	}

	/**
	 * Leaves every field null except rpDecryptionCertificates, which still gets its empty HashSet
	 * because field initializers run before the body of every constructor.
	 */
	public RelyingParty() {
	}

	/**
	 * Takes no clientAuthCertificate, requestSigningCertificate, lastUpdatedAt, hmac,
	 * allowEncryption, xkmsProfile or ltanProfile, so those stay null; apart from that it stores
	 * its arguments by reference, like the full constructor. Here allowConsole and allowArchiving
	 * come after assignedXkmsProfiles, whereas the full constructor puts allowConsole before
	 * allowXkms. A caller switching between the two constructors must reorder its string
	 * arguments.
	 */
	public RelyingParty(
			String id,
			String allowSigning,
			String signingCertAccess,
			String allowSignatureVerification,
			String allowCertificateValidation,
			String allowCertification,
			String allowXkms,
			String allowGateway,
			String assignedXkmsProfiles,
			String allowConsole,
			String allowArchiving,
			String status,
			Date createdAt,
			CertificateProfile certificateProfile,
			SigningProfile signingProfile,
			EncryptionProfile encryptionProfile,
			SystemUser systemUserByLastUpdatedBy,
			SystemUser systemUserByCreatedBy,
			Set rpVerificationPolicyMappings,
			Set rpAuxiliaryInfos,
			Set rpCertificateProfiles,
			Set rpSigningCertificates,
			Set rpVerificationProfiles,
			Set issuedCertificates,
			Set rpLtanOperations,
			Set rpSigningProfiles,
			Set rpEncryptionProfiles) {
		this.id = id;
		this.allowSigning = allowSigning;
		this.signingCertAccess = signingCertAccess;
		this.allowSignatureVerification = allowSignatureVerification;
		this.allowCertificateValidation = allowCertificateValidation;
		this.allowCertification = allowCertification;
		this.allowConsole = allowConsole;
		this.allowXkms = allowXkms;
		this.allowGateway = allowGateway;
		this.assignedXkmsProfiles = assignedXkmsProfiles;
		this.status = status;
		this.createdAt = createdAt;
		this.certificateProfile = certificateProfile;
		this.allowArchiving=allowArchiving;
		this.signingProfile = signingProfile;
		this.encryptionProfile = encryptionProfile;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
		this.rpVerificationPolicyMappings = rpVerificationPolicyMappings;
		this.rpAuxiliaryInfos = rpAuxiliaryInfos;
		this.rpCertificateProfiles = rpCertificateProfiles;
		this.rpSigningCertificates = rpSigningCertificates;
		this.rpVerificationProfiles = rpVerificationProfiles;
		this.issuedCertificates = issuedCertificates;
		this.rpSigningProfiles=rpSigningProfiles;
		this.rpEncryptionProfiles=rpEncryptionProfiles;
		this.rpLtanOperations=rpLtanOperations;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * A new id changes both equals and hashCode, so an object already held in a HashSet or used as
	 * a HashMap key must be removed before this call and added again afterwards; otherwise later
	 * lookups miss it.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public String getClientAuthCertificate() {
		return this.clientAuthCertificate;
	}
	
	public void setClientAuthCertificate(String clientAuthCertificate) {
		this.clientAuthCertificate = clientAuthCertificate;
	}
	
	public String getRequestSigningCertificate() {
		return this.requestSigningCertificate;
	}
	
	public void setRequestSigningCertificate(String requestSigningCertificate) {
		this.requestSigningCertificate = requestSigningCertificate;
	}
	
	public String getAllowSigning() {
		return this.allowSigning;
	}

	public void setAllowSigning(String allowSigning) {
		this.allowSigning = allowSigning;
	}

	public String getAllowXkms() {
		return this.allowXkms;
	}

	public void setAllowXkms(String allowXkms) {
		this.allowXkms = allowXkms;
	}
	
	public String getAllowGateway() {
		return this.allowGateway;
	}

	public void setAllowGateway(String allowGateway) {
		this.allowGateway = allowGateway;
	}

	public String getAssignedXkmsProfiles() {
		return this.assignedXkmsProfiles;
	}
	
	public void setAssignedXkmsProfiles(String assignedXkmsProfiles) {
		this.assignedXkmsProfiles = assignedXkmsProfiles;
	}
	
	public String getSigningCertAccess() {
		return this.signingCertAccess;
	}
	
	public void setSigningCertAccess(String signingCertAccess) {
		this.signingCertAccess = signingCertAccess;
	}
	
	public String getEncryptionCertAccess() {
		return this.encryptionCertAccess;
	}
	
	public void setEncryptionCertAccess(String encryptionCertAccess) {
		this.encryptionCertAccess = encryptionCertAccess;
	}
	
	public String getAllowSignatureVerification() {
		return this.allowSignatureVerification;
	}
	
	public void setAllowSignatureVerification(String allowSignatureVerification) {
		this.allowSignatureVerification = allowSignatureVerification;
	}
	
	public String getAllowCertificateValidation() {
		return this.allowCertificateValidation;
	}
	
	public void setAllowCertificateValidation(String allowCertificateValidation) {
		this.allowCertificateValidation = allowCertificateValidation;
	}
	
	public String getAllowCertification() {
		return this.allowCertification;
	}
	
	public void setAllowCertification(String allowCertification) {
		this.allowCertification = allowCertification;
	}
	
	public String getAllowConsole() {
		return this.allowConsole;
	}
	
	public void setAllowConsole(String allowConsole) {
		this.allowConsole = allowConsole;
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
	
	public CertificateProfile getCertificateProfile() {
		return this.certificateProfile;
	}
	
	public void setCertificateProfile(CertificateProfile certificateProfile) {
		this.certificateProfile = certificateProfile;
	}
	
	public XkmsProfile getXkmsProfile() {
		return this.xkmsProfile;
	}
	
	public void setXkmsProfile(XkmsProfile xkmsProfile) {
		this.xkmsProfile = xkmsProfile;
	}
	
	public SigningProfile getSigningProfile() {
		return this.signingProfile;
	}
	
	public void setSigningProfile(SigningProfile signingProfile) {
		this.signingProfile = signingProfile;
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
	 * Like every Set getter here, it returns the stored set itself, not a copy, so adding or
	 * removing through the result changes this object's collection directly.
	 */
	public Set getRpVerificationPolicyMappings() {
		return this.rpVerificationPolicyMappings;
	}
	
	public void setRpVerificationPolicyMappings(Set rpVerificationPolicyMappings) {
		this.rpVerificationPolicyMappings = rpVerificationPolicyMappings;
	}
	
	public Set getRpAuxiliaryInfos() {
		return this.rpAuxiliaryInfos;
	}
	
	public void setRpAuxiliaryInfos(Set rpAuxiliaryInfos) {
		this.rpAuxiliaryInfos = rpAuxiliaryInfos;
	}

	public Set getRpCertificateProfiles() {
		return this.rpCertificateProfiles;
	}
	
	public void setRpCertificateProfiles(Set rpCertificateProfiles) {
		this.rpCertificateProfiles = rpCertificateProfiles;
	}

	public Set getRpSigningCertificates() {
		return this.rpSigningCertificates;
	}
	
	public void setRpSigningCertificates(Set rpSigningCertificates) {
		this.rpSigningCertificates = rpSigningCertificates;
	}

	public Set getRpVerificationProfiles() {
		return this.rpVerificationProfiles;
	}
	
	public void setRpVerificationProfiles(Set rpVerificationProfiles) {
		this.rpVerificationProfiles = rpVerificationProfiles;
	}
	/**
	 * The Set is raw, so its element type is not declared anywhere in this class, and each reader
	 * must cast the elements itself.
	 */
	public Set getRpEncryptionProfiles() {
		return this.rpEncryptionProfiles;
	}
	
	public void setRpEncryptionProfiles(Set rpEncryptionProfiles) {
		this.rpEncryptionProfiles = rpEncryptionProfiles;
	}
	
	public Set getIssuedCertificates() {
		return this.issuedCertificates;
	}
	
	public void setIssuedCertificates(Set issuedCertificates) {
		this.issuedCertificates = issuedCertificates;
	}
	public Set getRpSigningProfiles() {
		return this.rpSigningProfiles;
	}
	
	/**
	 * Null after the shorter constructor; only the full constructor or setLtanProfile assigns it.
	 */
	public LtanProfile getLtanProfile(){
		return this.ltanProfile;
	}
	
	public String getAllowArchiving(){
		return this.allowArchiving;
	}
	
	public EncryptionProfile getEncryptionProfile(){
		return this.encryptionProfile;
	}
	
	public String getAllowEncryption(){
		return this.allowEncryption;
	}
	
	public Set getRpLtanProfiles(){
		return this.rpLtanProfiles;
	}
	
	public Set getRpLtanOperations(){
		return this.rpLtanOperations;
	}
	public Set getRpDecryptionCertificates(){
		return this.rpDecryptionCertificates;
	}
	public VerificationProfile getVerificationProfile(){
		return this.verificationProfile;
	}

	public void setRpSigningProfiles(Set rpSigningProfiles) {
		this.rpSigningProfiles = rpSigningProfiles;
	}
	
	public void setLtanProfile(LtanProfile ltanProfile){
		 this.ltanProfile=ltanProfile;
	}
	
	public void setAllowArchiving(String allowArchiving){
		this.allowArchiving=allowArchiving;
	}
	
	public void setEncryptionProfile(EncryptionProfile encryptionProfile){
		 this.encryptionProfile=encryptionProfile;
	}
	
	public void setAllowEncryption(String allowEncryption){
		this.allowEncryption=allowEncryption;
	}
	
	public void setRpLtanProfiles(Set rpLtanProfiles){
		this.rpLtanProfiles=rpLtanProfiles;
	}
	
	public void setRpLtanOperations(Set rpLtanOperations){
		 this.rpLtanOperations=rpLtanOperations;
	}

	/**
	 * Replaces the initial empty set outright; passing null makes getRpDecryptionCertificates
	 * return null from then on, so readers can no longer rely on an empty set.
	 */
	public void setRpDecryptionCertificates(Set rpDecryptionCertificates){
		this.rpDecryptionCertificates=rpDecryptionCertificates;
	}
	
	public void setVerificationProfile(VerificationProfile verificationProfile){
		this.verificationProfile=verificationProfile;
	}
	
	/**
	 * Prints only the id, in ToStringBuilder's default style: the class name, '@' and an identity
	 * hash, then [id=...], with a null id shown as <null>. Sets and profiles are left out, so
	 * printing never reads related rows.
	 */
	public String toString() {
		return new ToStringBuilder(this)
			.append("id", getId())
			.toString();
	}

	/**
	 * Compares ids only, through getId(), so two objects with different names or flags but the
	 * same id are equal. The instanceof test makes null or any other type unequal before the cast,
	 * and it also lets a subclass instance match. Two objects whose ids are both null count as
	 * equal, because EqualsBuilder treats two nulls as a match, so unsaved instances collapse into
	 * one entry in a HashSet.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof RelyingParty) ) return false;
		RelyingParty castOther = (RelyingParty) other;
		return new EqualsBuilder()
			.append(this.getId(), castOther.getId())
			.isEquals();
	}

	/**
	 * Uses HashCodeBuilder's default seed of 17 and multiplier of 37, so the result is 17*37 plus
	 * the id's hashCode. For example, an id of "A" (hash 65) gives 629 + 65 = 694, and a null id
	 * gives 629. It reads the same single field as equals, which keeps equal objects on equal
	 * hashes.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getId())
			.toHashCode();
	}

    // properties added for the newer callers (console and services)
    private SpocProfile spocProfile;
    /**
     * No constructor sets this field, spocProfile just above it, or any field below it, so each
     * stays null until its own setter runs; none of them affects equals or hashCode.
     */
    private String assignedGoSignProfiles;
    /**
     * Separate from assignedRasProfiles further down despite the similar name; setting one leaves
     * the other unchanged.
     */
    private String assignedRAProfiles;
    /**
     * Separate from allowRA declared further down; each has its own getter and setter, and nothing
     * here links the two values.
     */
    private String allowRas;
    private String allowSam;
    private String autoAssignTrustedAuthority;
    /**
     * Not part of equals or hashCode, so two parties with the same id but different names compare
     * equal.
     */
    private String name;
    private String allowCsp;
    private CspProfile cspProfile;
    private String assignedCspProfiles;
    private AuthenticationProfile authenticationProfile;
    private Set rpAuthenticationProfiles;
    private String allowHmac;
    private HmacProfile hmacProfile;
    private String assignedHmacProfiles;
    private String allowNpkd;
    private String allowSpoc;
    private HardwareCryptoProfile hardwareCryptoProfile;
    private SamProfile samProfile;
    private String assignedSamProfiles;
    /**
     * The only Set declared with an element type; the compiler checks element types for this one
     * alone, while every other Set here is raw.
     */
    private Set<RpCertificate> clientCertificates;
    private Set rpAttributeProfiles;
    private Set rpMssProfiles;
    private Set rpAdvanceSettings;
    private String allowKek;
    private String assignedRasProfiles;
    private RasProfile rasProfile;
    private String allowGoSign;
    private GoSignProfile goSignProfile;
    private String allowRA;
    private RaProfile raProfile;
    private String allowMss;
    private MssProfile mssProfile;
    private AttributeProfile attributeProfile;
    private CvCertificateProfile cvCertificateProfile;

    public SpocProfile getSpocProfile() {
        return this.spocProfile;
    }

    public void setSpocProfile(SpocProfile spocProfile) {
        this.spocProfile = spocProfile;
    }

    public String getAssignedGoSignProfiles() {
        return this.assignedGoSignProfiles;
    }

    public void setAssignedGoSignProfiles(String assignedGoSignProfiles) {
        this.assignedGoSignProfiles = assignedGoSignProfiles;
    }

    public String getAssignedRAProfiles() {
        return this.assignedRAProfiles;
    }

    public void setAssignedRAProfiles(String assignedRAProfiles) {
        this.assignedRAProfiles = assignedRAProfiles;
    }

    public String getAllowRas() {
        return this.allowRas;
    }

    public void setAllowRas(String allowRas) {
        this.allowRas = allowRas;
    }

    public String getAllowSam() {
        return this.allowSam;
    }

    public void setAllowSam(String allowSam) {
        this.allowSam = allowSam;
    }

    public String getAutoAssignTrustedAuthority() {
        return this.autoAssignTrustedAuthority;
    }

    public void setAutoAssignTrustedAuthority(String autoAssignTrustedAuthority) {
        this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAllowCsp() {
        return this.allowCsp;
    }

    public void setAllowCsp(String allowCsp) {
        this.allowCsp = allowCsp;
    }

    public CspProfile getCspProfile() {
        return this.cspProfile;
    }

    public void setCspProfile(CspProfile cspProfile) {
        this.cspProfile = cspProfile;
    }

    public String getAssignedCspProfiles() {
        return this.assignedCspProfiles;
    }

    public void setAssignedCspProfiles(String assignedCspProfiles) {
        this.assignedCspProfiles = assignedCspProfiles;
    }

    public AuthenticationProfile getAuthenticationProfile() {
        return this.authenticationProfile;
    }

    public void setAuthenticationProfile(AuthenticationProfile authenticationProfile) {
        this.authenticationProfile = authenticationProfile;
    }

    public Set getRpAuthenticationProfiles() {
        return this.rpAuthenticationProfiles;
    }

    public void setRpAuthenticationProfiles(Set rpAuthenticationProfiles) {
        this.rpAuthenticationProfiles = rpAuthenticationProfiles;
    }

    public String getAllowHmac() {
        return this.allowHmac;
    }

    public void setAllowHmac(String allowHmac) {
        this.allowHmac = allowHmac;
    }

    public HmacProfile getHmacProfile() {
        return this.hmacProfile;
    }

    public void setHmacProfile(HmacProfile hmacProfile) {
        this.hmacProfile = hmacProfile;
    }

    public String getAssignedHmacProfiles() {
        return this.assignedHmacProfiles;
    }

    public void setAssignedHmacProfiles(String assignedHmacProfiles) {
        this.assignedHmacProfiles = assignedHmacProfiles;
    }

    public String getAllowNpkd() {
        return this.allowNpkd;
    }

    public void setAllowNpkd(String allowNpkd) {
        this.allowNpkd = allowNpkd;
    }

    public String getAllowSpoc() {
        return this.allowSpoc;
    }

    public void setAllowSpoc(String allowSpoc) {
        this.allowSpoc = allowSpoc;
    }

    public HardwareCryptoProfile getHardwareCryptoProfile() {
        return this.hardwareCryptoProfile;
    }

    public void setHardwareCryptoProfile(HardwareCryptoProfile hardwareCryptoProfile) {
        this.hardwareCryptoProfile = hardwareCryptoProfile;
    }

    public SamProfile getSamProfile() {
        return this.samProfile;
    }

    public void setSamProfile(SamProfile samProfile) {
        this.samProfile = samProfile;
    }

    public String getAssignedSamProfiles() {
        return this.assignedSamProfiles;
    }

    public void setAssignedSamProfiles(String assignedSamProfiles) {
        this.assignedSamProfiles = assignedSamProfiles;
    }

    public Set<RpCertificate> getClientCertificates() {
        return this.clientCertificates;
    }

    public void setClientCertificates(Set<RpCertificate> clientCertificates) {
        this.clientCertificates = clientCertificates;
    }

    public Set getRpAttributeProfiles() {
        return this.rpAttributeProfiles;
    }

    public void setRpAttributeProfiles(Set rpAttributeProfiles) {
        this.rpAttributeProfiles = rpAttributeProfiles;
    }

    public Set getRpMssProfiles() {
        return this.rpMssProfiles;
    }

    public void setRpMssProfiles(Set rpMssProfiles) {
        this.rpMssProfiles = rpMssProfiles;
    }

    public Set getRpAdvanceSettings() {
        return this.rpAdvanceSettings;
    }

    public void setRpAdvanceSettings(Set rpAdvanceSettings) {
        this.rpAdvanceSettings = rpAdvanceSettings;
    }

    public String getAllowKek() {
        return this.allowKek;
    }

    public void setAllowKek(String allowKek) {
        this.allowKek = allowKek;
    }

    public String getAssignedRasProfiles() {
        return this.assignedRasProfiles;
    }

    public void setAssignedRasProfiles(String assignedRasProfiles) {
        this.assignedRasProfiles = assignedRasProfiles;
    }

    public RasProfile getRasProfile() {
        return this.rasProfile;
    }

    public void setRasProfile(RasProfile rasProfile) {
        this.rasProfile = rasProfile;
    }

    public String getAllowGoSign() {
        return this.allowGoSign;
    }

    public void setAllowGoSign(String allowGoSign) {
        this.allowGoSign = allowGoSign;
    }

    public GoSignProfile getGoSignProfile() {
        return this.goSignProfile;
    }

    public void setGoSignProfile(GoSignProfile goSignProfile) {
        this.goSignProfile = goSignProfile;
    }

    public String getAllowRA() {
        return this.allowRA;
    }

    public void setAllowRA(String allowRA) {
        this.allowRA = allowRA;
    }

    public RaProfile getRaProfile() {
        return this.raProfile;
    }

    public void setRaProfile(RaProfile raProfile) {
        this.raProfile = raProfile;
    }

    public String getAllowMss() {
        return this.allowMss;
    }

    public void setAllowMss(String allowMss) {
        this.allowMss = allowMss;
    }

    public MssProfile getMssProfile() {
        return this.mssProfile;
    }

    public void setMssProfile(MssProfile mssProfile) {
        this.mssProfile = mssProfile;
    }

    public AttributeProfile getAttributeProfile() {
        return this.attributeProfile;
    }

    public void setAttributeProfile(AttributeProfile attributeProfile) {
        this.attributeProfile = attributeProfile;
    }

    public CvCertificateProfile getCvCertificateProfile() {
        return this.cvCertificateProfile;
    }

    public void setCvCertificateProfile(CvCertificateProfile cvCertificateProfile) {
        this.cvCertificateProfile = cvCertificateProfile;
    }
}
