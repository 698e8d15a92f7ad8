/*
 * Holds one system user record: password and contact fields, certificate-related strings, a
 * status, two timestamps, an hmac string, a Role, links to the SystemUser that created and last
 * updated it, and many Sets named after other records that this user created or last updated. All
 * state is plain fields read and written through accessors, with no validation, copying or
 * cross-field logic. Identity rests on id alone: equals, hashCode and toString read nothing else,
 * so two instances with the same id compare equal whatever their other fields hold. The
 * constructors fill different subsets of the fields, and any field a constructor skips stays null
 * until its setter runs.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Default Java serialization writes every non-null field, following the Role, both linked users
 * and each element of every Set, so all of those objects must be serializable for writeObject to
 * succeed.
 */
public class SystemUser
  implements Serializable
{
  /**
   * The only field read by equals, hashCode and toString; it is null after the no-arg constructor
   * until setId or a constructor supplies it.
   */
  private String id;
  /**
   * Stored exactly as handed in; toString never prints it because it appends only id.
   */
  private String password;
  private String firstName;
  private String lastName;
  private String emailAddress;
  /**
   * The certificate request, certificate and chain are kept as opaque Strings; nothing in this
   * class parses them or checks that they agree with subjectName.
   */
  private String certificateRequest;
  private String certificate;
  private String certificateChain;
  private String subjectName;
  /**
   * Free-form String; no allowed values are enforced here, so any text, including null or empty,
   * is accepted.
   */
  private String status;
  private String mobileNo;
  /**
   * Both Dates are mutable objects held by reference, and nothing here keeps lastUpdatedAt at or
   * after createdAt.
   */
  private Date createdAt;
  private Date lastUpdatedAt;
  /**
   * Stored as given; no code in this class computes or refreshes it, so changing other fields
   * through their setters leaves this value unchanged.
   */
  private String hmac;
  private Role role;
  /**
   * Each link may be null, another user, or this very instance; because equals, hashCode and
   * toString read only id, a self-reference or a cycle of users does not recurse through them.
   */
  private SystemUser systemUserByCreatedBy;
  private SystemUser systemUserByLastUpdatedBy;
  /**
   * The Sets are raw, so their element type is not checked at compile time and readers must cast
   * each element; all of them start null under the no-arg and key-only constructors.
   */
  private Set serviceAccessControls;
  private Set hashQualityRatingsByLastUpdatedBy;
  private Set hashQualityRatingsByCreatedBy;
  private Set ocspProxyUrlsByLastUpdatedBy;
  private Set ocspProxyUrlsByCreatedBy;
  /**
   * These sit beside systemUserByCreatedBy and systemUserByLastUpdatedBy, but nothing here keeps
   * the two sides in step: giving a user a creator does not add that user to the creator's set,
   * and adding to this set does not set the member's creator.
   */
  private Set systemUsersByCreatedBy;
  private Set systemUsersByLastUpdatedBy;
  private Set rolesByCreatedBy;
  private Set rolesByLastUpdatedBy;
  private Set issuedCertificatesByLastUpdatedBy;
  private Set issuedCertificatesByCreatedBy;
  /**
   * Like dualControlOperationsQueues, globalObjects and systemUserGridSetting, this Set has no
   * ByCreatedBy/ByLastUpdatedBy twin; it is held and exposed the same way as the paired ones.
   */
  private Set operationalLogs;
  private Set ocspManualRoutingsByLastUpdatedBy;
  private Set ocspManualRoutingsByCreatedBy;
  private Set certificateTemplatesByLastUpdatedBy;
  private Set certificateTemplatesByCreatedBy;
  private Set hardwareCryptoProfilesByLastUpdatedBy;
  private Set hardwareCryptoProfilesByCreatedBy;
  private Set timeStampingAuthoritiesByLastUpdatedBy;
  private Set timeStampingAuthoritiesByCreatedBy;
  private Set externalAuthorityAddressesByCreatedBy;
  private Set externalAuthorityAddressesByLastUpdatedBy;
  private Set certificateProfilesByLastUpdatedBy;
  private Set certificateProfilesByCreatedBy;
  private Set verificationProfilesByCreatedBy;
  private Set verificationProfilesByLastUpdatedBy;
  private Set dualControlOperationsQueues;
  private Set serviceKeysByLastUpdatedBy;
  private Set serviceKeysByCreatedBy;
  private Set relyingPartiesByLastUpdatedBy;
  private Set relyingPartiesByCreatedBy;
  private Set globalObjects;
  private Set signingProfilesByLastUpdatedBy;
  private Set signingProfilesByCreatedBy;
  private Set ltanProfilesByLastUpdatedBy;
  private Set ltanProfilesByCreatedBy;
  private Set keyQualityRatingsByLastUpdatedBy;
  private Set keyQualityRatingsByCreatedBy;
  private Set trustedAuthoritiesByLastUpdatedBy;
  private Set trustedAuthoritiesByCreatedBy;
  private Set serviceCertificatesByLastUpdatedBy;
  private Set serviceCertificatesByCreatedBy;
  private Set systemUserGridSetting;
  private Set scvpVerificationProfilesByCreatedBy;
  /**
   * The one field that neither multi-argument constructor takes, so it stays null until
   * setScvpVerificationProfilesByLastUpdatedBy is called.
   */
  private Set scvpVerificationProfilesByLastUpdatedBy;
  private Set profileConfigurationByCreatedBy;
  private Set profileConfigurationByLastUpdatedBy;
  private Set tsaNtpServersByCreatedBy;
  private Set tsaNtpServersByLastUpdatedBy;
  /**
   * Assigns every field from its parameter except scvpVerificationProfilesByLastUpdatedBy, storing
   * references without copying and without null checks. Many neighbouring parameters share a type,
   * String or raw Set, so swapping two arguments, for example firstName and lastName, still
   * compiles and silently stores each value in the other's field.
   */
  public SystemUser(String id, String password, String firstName, String lastName, String emailAddress, String certificateRequest, String certificate, String certificateChain, String subjectName, String status, String mobileNo, Date createdAt, Date lastUpdatedAt, String hmac, Role role, SystemUser systemUserByCreatedBy, SystemUser systemUserByLastUpdatedBy, Set serviceAccessControls, Set hashQualityRatingsByLastUpdatedBy, Set hashQualityRatingsByCreatedBy, Set ocspProxyUrlsByLastUpdatedBy, Set ocspProxyUrlsByCreatedBy, Set systemUsersByCreatedBy, Set systemUsersByLastUpdatedBy, Set rolesByCreatedBy, Set rolesByLastUpdatedBy, Set issuedCertificatesByLastUpdatedBy, Set issuedCertificatesByCreatedBy, Set operationalLogs, Set ocspManualRoutingsByLastUpdatedBy, Set ocspManualRoutingsByCreatedBy, Set certificateTemplatesByLastUpdatedBy, Set certificateTemplatesByCreatedBy, Set hardwareCryptoProfilesByLastUpdatedBy, Set hardwareCryptoProfilesByCreatedBy, Set timeStampingAuthoritiesByLastUpdatedBy, Set timeStampingAuthoritiesByCreatedBy, Set externalAuthorityAddressesByCreatedBy, Set externalAuthorityAddressesByLastUpdatedBy, Set certificateProfilesByLastUpdatedBy, Set certificateProfilesByCreatedBy, Set verificationProfilesByCreatedBy, Set verificationProfilesByLastUpdatedBy, Set dualControlOperationsQueues, Set serviceKeysByLastUpdatedBy, Set serviceKeysByCreatedBy, Set relyingPartiesByLastUpdatedBy, Set relyingPartiesByCreatedBy, Set globalObjects, Set signingProfilesByLastUpdatedBy, Set signingProfilesByCreatedBy, Set ltanProfilesByLastUpdatedBy, Set ltanProfilesByCreatedBy, Set keyQualityRatingsByLastUpdatedBy, Set keyQualityRatingsByCreatedBy, Set trustedAuthoritiesByLastUpdatedBy, Set trustedAuthoritiesByCreatedBy, Set serviceCertificatesByLastUpdatedBy, Set serviceCertificatesByCreatedBy, Set systemUserGridSetting, Set scvpVerificationProfilesByCreatedBy, Set profileConfigurationByCreatedBy, Set profileConfigurationByLastUpdatedBy, Set tsaNtpServersByCreatedBy, Set tsaNtpServersByLastUpdatedBy)
  {
    this.id = id;
    this.password = password;
    this.firstName = firstName;
    this.lastName = lastName;
    this.emailAddress = emailAddress;
    this.certificateRequest = certificateRequest;
    this.certificate = certificate;
    this.certificateChain = certificateChain;
    this.subjectName = subjectName;
    this.status = status;
    this.mobileNo = mobileNo;
    this.createdAt = createdAt;
    this.lastUpdatedAt = lastUpdatedAt;
    this.hmac = hmac;
    this.role = role;
    this.systemUserByCreatedBy = systemUserByCreatedBy;
    this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    this.serviceAccessControls = serviceAccessControls;
    this.hashQualityRatingsByLastUpdatedBy = hashQualityRatingsByLastUpdatedBy;
    this.hashQualityRatingsByCreatedBy = hashQualityRatingsByCreatedBy;
    this.ocspProxyUrlsByLastUpdatedBy = ocspProxyUrlsByLastUpdatedBy;
    this.ocspProxyUrlsByCreatedBy = ocspProxyUrlsByCreatedBy;
    this.systemUsersByCreatedBy = systemUsersByCreatedBy;
    this.systemUsersByLastUpdatedBy = systemUsersByLastUpdatedBy;
    this.rolesByCreatedBy = rolesByCreatedBy;
    this.rolesByLastUpdatedBy = rolesByLastUpdatedBy;
    this.issuedCertificatesByLastUpdatedBy = issuedCertificatesByLastUpdatedBy;
    this.issuedCertificatesByCreatedBy = issuedCertificatesByCreatedBy;
    this.operationalLogs = operationalLogs;
    this.ocspManualRoutingsByLastUpdatedBy = ocspManualRoutingsByLastUpdatedBy;
    this.ocspManualRoutingsByCreatedBy = ocspManualRoutingsByCreatedBy;
    this.certificateTemplatesByLastUpdatedBy = certificateTemplatesByLastUpdatedBy;
    this.certificateTemplatesByCreatedBy = certificateTemplatesByCreatedBy;
    this.hardwareCryptoProfilesByLastUpdatedBy = hardwareCryptoProfilesByLastUpdatedBy;
    this.hardwareCryptoProfilesByCreatedBy = hardwareCryptoProfilesByCreatedBy;
    this.timeStampingAuthoritiesByLastUpdatedBy = timeStampingAuthoritiesByLastUpdatedBy;
    this.timeStampingAuthoritiesByCreatedBy = timeStampingAuthoritiesByCreatedBy;
    this.externalAuthorityAddressesByCreatedBy = externalAuthorityAddressesByCreatedBy;
    this.externalAuthorityAddressesByLastUpdatedBy = externalAuthorityAddressesByLastUpdatedBy;
    this.certificateProfilesByLastUpdatedBy = certificateProfilesByLastUpdatedBy;
    this.certificateProfilesByCreatedBy = certificateProfilesByCreatedBy;
    this.verificationProfilesByCreatedBy = verificationProfilesByCreatedBy;
    this.verificationProfilesByLastUpdatedBy = verificationProfilesByLastUpdatedBy;
    this.dualControlOperationsQueues = dualControlOperationsQueues;
    this.serviceKeysByLastUpdatedBy = serviceKeysByLastUpdatedBy;
    this.serviceKeysByCreatedBy = serviceKeysByCreatedBy;
    this.relyingPartiesByLastUpdatedBy = relyingPartiesByLastUpdatedBy;
    this.relyingPartiesByCreatedBy = relyingPartiesByCreatedBy;
    this.globalObjects = globalObjects;
    this.signingProfilesByLastUpdatedBy = signingProfilesByLastUpdatedBy;
    this.signingProfilesByCreatedBy = signingProfilesByCreatedBy;
    // The ltan pair is assigned in the reverse of its parameter order; each assignment goes by
    // name, so the order has no effect on the result.
    this.ltanProfilesByCreatedBy = ltanProfilesByCreatedBy;
    this.ltanProfilesByLastUpdatedBy = ltanProfilesByLastUpdatedBy;
    this.keyQualityRatingsByLastUpdatedBy = keyQualityRatingsByLastUpdatedBy;
    this.keyQualityRatingsByCreatedBy = keyQualityRatingsByCreatedBy;
    this.trustedAuthoritiesByLastUpdatedBy = trustedAuthoritiesByLastUpdatedBy;
    this.trustedAuthoritiesByCreatedBy = trustedAuthoritiesByCreatedBy;
    this.serviceCertificatesByLastUpdatedBy = serviceCertificatesByLastUpdatedBy;
    this.serviceCertificatesByCreatedBy = serviceCertificatesByCreatedBy;
    this.systemUserGridSetting = systemUserGridSetting;
    this.scvpVerificationProfilesByCreatedBy = scvpVerificationProfilesByCreatedBy;
    this.profileConfigurationByCreatedBy = profileConfigurationByCreatedBy;
    this.profileConfigurationByLastUpdatedBy = profileConfigurationByLastUpdatedBy;
    this.tsaNtpServersByCreatedBy = tsaNtpServersByCreatedBy;
    this.tsaNtpServersByLastUpdatedBy = tsaNtpServersByLastUpdatedBy;
  }
  /**
   * Leaves every field null, id included, so two instances built this way are equal and share a
   * hashCode until ids are set; each Set must be assigned before a caller adds to it, or the add
   * throws NullPointerException.
   */
  public SystemUser() {}
  /**
   * Takes id, emailAddress, status, createdAt, role, both user links and the same Sets as the full
   * constructor; password, names, the certificate strings, subjectName, mobileNo, lastUpdatedAt,
   * hmac and scvpVerificationProfilesByLastUpdatedBy are left null.
   */
  public SystemUser(String id, String emailAddress, String status, Date createdAt, Role role, SystemUser systemUserByCreatedBy, SystemUser systemUserByLastUpdatedBy, Set serviceAccessControls, Set hashQualityRatingsByLastUpdatedBy, Set hashQualityRatingsByCreatedBy, Set ocspProxyUrlsByLastUpdatedBy, Set ocspProxyUrlsByCreatedBy, Set systemUsersByCreatedBy, Set systemUsersByLastUpdatedBy, Set rolesByCreatedBy, Set rolesByLastUpdatedBy, Set issuedCertificatesByLastUpdatedBy, Set issuedCertificatesByCreatedBy, Set operationalLogs, Set ocspManualRoutingsByLastUpdatedBy, Set ocspManualRoutingsByCreatedBy, Set certificateTemplatesByLastUpdatedBy, Set certificateTemplatesByCreatedBy, Set hardwareCryptoProfilesByLastUpdatedBy, Set hardwareCryptoProfilesByCreatedBy, Set timeStampingAuthoritiesByLastUpdatedBy, Set timeStampingAuthoritiesByCreatedBy, Set externalAuthorityAddressesByCreatedBy, Set externalAuthorityAddressesByLastUpdatedBy, Set certificateProfilesByLastUpdatedBy, Set certificateProfilesByCreatedBy, Set verificationProfilesByCreatedBy, Set verificationProfilesByLastUpdatedBy, Set dualControlOperationsQueues, Set serviceKeysByLastUpdatedBy, Set serviceKeysByCreatedBy, Set relyingPartiesByLastUpdatedBy, Set relyingPartiesByCreatedBy, Set globalObjects, Set signingProfilesByLastUpdatedBy, Set signingProfilesByCreatedBy, Set ltanProfilesByLastUpdatedBy, Set ltanProfilesByCreatedBy, Set keyQualityRatingsByLastUpdatedBy, Set keyQualityRatingsByCreatedBy, Set trustedAuthoritiesByLastUpdatedBy, Set trustedAuthoritiesByCreatedBy, Set serviceCertificatesByLastUpdatedBy, Set serviceCertificatesByCreatedBy, Set systemUserGridSetting, Set scvpVerificationProfilesByCreatedBy, Set profileConfigurationByCreatedBy, Set profileConfigurationByLastUpdatedBy, Set tsaNtpServersByCreatedBy, Set tsaNtpServersByLastUpdatedBy)
  {
    // As in the full constructor, each argument is stored by reference, so later changes a caller
    // makes to a passed Set or Date show through this object.
    this.id = id;
    this.emailAddress = emailAddress;
    this.status = status;
    this.createdAt = createdAt;
    this.role = role;
    this.systemUserByCreatedBy = systemUserByCreatedBy;
    this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    this.serviceAccessControls = serviceAccessControls;
    this.hashQualityRatingsByLastUpdatedBy = hashQualityRatingsByLastUpdatedBy;
    this.hashQualityRatingsByCreatedBy = hashQualityRatingsByCreatedBy;
    this.ocspProxyUrlsByLastUpdatedBy = ocspProxyUrlsByLastUpdatedBy;
    this.ocspProxyUrlsByCreatedBy = ocspProxyUrlsByCreatedBy;
    this.systemUsersByCreatedBy = systemUsersByCreatedBy;
    this.systemUsersByLastUpdatedBy = systemUsersByLastUpdatedBy;
    this.rolesByCreatedBy = rolesByCreatedBy;
    this.rolesByLastUpdatedBy = rolesByLastUpdatedBy;
    this.issuedCertificatesByLastUpdatedBy = issuedCertificatesByLastUpdatedBy;
    this.issuedCertificatesByCreatedBy = issuedCertificatesByCreatedBy;
    this.operationalLogs = operationalLogs;
    this.ocspManualRoutingsByLastUpdatedBy = ocspManualRoutingsByLastUpdatedBy;
    this.ocspManualRoutingsByCreatedBy = ocspManualRoutingsByCreatedBy;
    this.certificateTemplatesByLastUpdatedBy = certificateTemplatesByLastUpdatedBy;
    this.certificateTemplatesByCreatedBy = certificateTemplatesByCreatedBy;
    this.hardwareCryptoProfilesByLastUpdatedBy = hardwareCryptoProfilesByLastUpdatedBy;
    this.hardwareCryptoProfilesByCreatedBy = hardwareCryptoProfilesByCreatedBy;
    this.timeStampingAuthoritiesByLastUpdatedBy = timeStampingAuthoritiesByLastUpdatedBy;
    this.timeStampingAuthoritiesByCreatedBy = timeStampingAuthoritiesByCreatedBy;
    this.externalAuthorityAddressesByCreatedBy = externalAuthorityAddressesByCreatedBy;
    this.externalAuthorityAddressesByLastUpdatedBy = externalAuthorityAddressesByLastUpdatedBy;
    this.certificateProfilesByLastUpdatedBy = certificateProfilesByLastUpdatedBy;
    this.certificateProfilesByCreatedBy = certificateProfilesByCreatedBy;
    this.verificationProfilesByCreatedBy = verificationProfilesByCreatedBy;
    this.verificationProfilesByLastUpdatedBy = verificationProfilesByLastUpdatedBy;
    this.dualControlOperationsQueues = dualControlOperationsQueues;
    this.serviceKeysByLastUpdatedBy = serviceKeysByLastUpdatedBy;
    this.serviceKeysByCreatedBy = serviceKeysByCreatedBy;
    this.relyingPartiesByLastUpdatedBy = relyingPartiesByLastUpdatedBy;
    this.relyingPartiesByCreatedBy = relyingPartiesByCreatedBy;
    this.globalObjects = globalObjects;
    this.signingProfilesByLastUpdatedBy = signingProfilesByLastUpdatedBy;
    this.signingProfilesByCreatedBy = signingProfilesByCreatedBy;
    this.ltanProfilesByCreatedBy = ltanProfilesByCreatedBy;
    this.ltanProfilesByLastUpdatedBy = ltanProfilesByLastUpdatedBy;
    this.keyQualityRatingsByLastUpdatedBy = keyQualityRatingsByLastUpdatedBy;
    this.keyQualityRatingsByCreatedBy = keyQualityRatingsByCreatedBy;
    this.trustedAuthoritiesByLastUpdatedBy = trustedAuthoritiesByLastUpdatedBy;
    this.trustedAuthoritiesByCreatedBy = trustedAuthoritiesByCreatedBy;
    this.serviceCertificatesByLastUpdatedBy = serviceCertificatesByLastUpdatedBy;
    this.serviceCertificatesByCreatedBy = serviceCertificatesByCreatedBy;
    this.systemUserGridSetting = systemUserGridSetting;
    this.scvpVerificationProfilesByCreatedBy = scvpVerificationProfilesByCreatedBy;
    this.profileConfigurationByCreatedBy = profileConfigurationByCreatedBy;
    this.profileConfigurationByLastUpdatedBy = profileConfigurationByLastUpdatedBy;
    this.tsaNtpServersByCreatedBy = tsaNtpServersByCreatedBy;
    this.tsaNtpServersByLastUpdatedBy = tsaNtpServersByLastUpdatedBy;
  }
  public String getId()
  {
    return id;
  }
  /**
   * Changing id changes equals and hashCode; if this user already sits in a HashSet, such as
   * another user's systemUsersByCreatedBy, it stays in the bucket for the old hash, so contains
   * and remove with the new id miss it.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Returns the stored String unchanged; any hashing or checking of the value happens outside this
   * class.
   */
  public String getPassword()
  {
    return password;
  }

  /**
   * Stores exactly the String passed, with no length, format or null check.
   */
  public void setPassword(String password)
  {
    this.password = password;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }

  public String getLastName()
  {
    return lastName;
  }

  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }

  public String getEmailAddress()
  {
    return emailAddress;
  }

  /**
   * No format check is made, and the new address has no effect on equality, which rests on id
   * alone.
   */
  public void setEmailAddress(String emailAddress)
  {
    this.emailAddress = emailAddress;
  }

  public String getCertificateRequest()
  {
    return certificateRequest;
  }

  public void setCertificateRequest(String certificateRequest)
  {
    this.certificateRequest = certificateRequest;
  }

  public String getCertificate()
  {
    return certificate;
  }

  public void setCertificate(String certificate)
  {
    this.certificate = certificate;
  }

  public String getCertificateChain()
  {
    return certificateChain;
  }

  public void setCertificateChain(String certificateChain)
  {
    this.certificateChain = certificateChain;
  }

  public String getSubjectName()
  {
    return subjectName;
  }

  public void setSubjectName(String subjectName)
  {
    this.subjectName = subjectName;
  }

  public String getStatus()
  {
    return status;
  }

  /**
   * Accepts any String; no transition between status values is checked here.
   */
  public void setStatus(String status)
  {
    this.status = status;
  }

  public String getMobileNo()
  {
    return mobileNo;
  }

  /**
   * Stored as given, with no format check.
   */
  public void setMobileNo(String mobileNo)
  {
    this.mobileNo = mobileNo;
  }

  /**
   * Returns the stored Date itself, so calling setTime on the result changes this user's createdAt
   * too.
   */
  public Date getCreatedAt()
  {
    return createdAt;
  }

  /**
   * Keeps the caller's Date object, so a later change to that object by the caller also changes
   * this field.
   */
  public void setCreatedAt(Date createdAt)
  {
    this.createdAt = createdAt;
  }

  public Date getLastUpdatedAt()
  {
    return lastUpdatedAt;
  }

  /**
   * No other setter updates this timestamp, so a caller changing fields must set it explicitly if
   * it is to track edits.
   */
  public void setLastUpdatedAt(Date lastUpdatedAt)
  {
    this.lastUpdatedAt = lastUpdatedAt;
  }

  public String getHmac()
  {
    return hmac;
  }

  /**
   * Replaces the stored value only; nothing here checks it against the other fields.
   */
  public void setHmac(String hmac)
  {
    this.hmac = hmac;
  }

  public Role getRole()
  {
    return role;
  }

  /**
   * Accepts null, and nothing here updates anything on the Role side.
   */
  public void setRole(Role role)
  {
    this.role = role;
  }

  public SystemUser getSystemUserByCreatedBy()
  {
    return systemUserByCreatedBy;
  }

  /**
   * Sets only this side of the link; the creator's systemUsersByCreatedBy is left as it was, and
   * passing this instance makes the user its own creator.
   */
  public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy)
  {
    this.systemUserByCreatedBy = systemUserByCreatedBy;
  }

  public SystemUser getSystemUserByLastUpdatedBy()
  {
    return systemUserByLastUpdatedBy;
  }

  public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy)
  {
    this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
  }

  /**
   * Returns the live Set rather than a copy, so elements a caller adds or removes are seen by
   * every other holder of this user.
   */
  public Set getServiceAccessControls()
  {
    return serviceAccessControls;
  }

  /**
   * Replaces the reference; the previous Set is not cleared and stays intact for anyone still
   * holding it.
   */
  public void setServiceAccessControls(Set serviceAccessControls)
  {
    this.serviceAccessControls = serviceAccessControls;
  }

  public Set getHashQualityRatingsByLastUpdatedBy()
  {
    return hashQualityRatingsByLastUpdatedBy;
  }

  public void setHashQualityRatingsByLastUpdatedBy(Set hashQualityRatingsByLastUpdatedBy)
  {
    this.hashQualityRatingsByLastUpdatedBy = hashQualityRatingsByLastUpdatedBy;
  }

  public Set getHashQualityRatingsByCreatedBy()
  {
    return hashQualityRatingsByCreatedBy;
  }

  public void setHashQualityRatingsByCreatedBy(Set hashQualityRatingsByCreatedBy)
  {
    this.hashQualityRatingsByCreatedBy = hashQualityRatingsByCreatedBy;
  }

  public Set getOcspProxyUrlsByLastUpdatedBy()
  {
    return ocspProxyUrlsByLastUpdatedBy;
  }

  public void setOcspProxyUrlsByLastUpdatedBy(Set ocspProxyUrlsByLastUpdatedBy)
  {
    this.ocspProxyUrlsByLastUpdatedBy = ocspProxyUrlsByLastUpdatedBy;
  }

  public Set getOcspProxyUrlsByCreatedBy()
  {
    return ocspProxyUrlsByCreatedBy;
  }

  public void setOcspProxyUrlsByCreatedBy(Set ocspProxyUrlsByCreatedBy)
  {
    this.ocspProxyUrlsByCreatedBy = ocspProxyUrlsByCreatedBy;
  }

  public Set getSystemUsersByCreatedBy()
  {
    return systemUsersByCreatedBy;
  }

  /**
   * Any raw Set is accepted; its elements are not checked to be SystemUser instances when stored.
   */
  public void setSystemUsersByCreatedBy(Set systemUsersByCreatedBy)
  {
    this.systemUsersByCreatedBy = systemUsersByCreatedBy;
  }

  public Set getSystemUsersByLastUpdatedBy()
  {
    return systemUsersByLastUpdatedBy;
  }

  public void setSystemUsersByLastUpdatedBy(Set systemUsersByLastUpdatedBy)
  {
    this.systemUsersByLastUpdatedBy = systemUsersByLastUpdatedBy;
  }

  public Set getRolesByCreatedBy()
  {
    return rolesByCreatedBy;
  }

  public void setRolesByCreatedBy(Set rolesByCreatedBy)
  {
    this.rolesByCreatedBy = rolesByCreatedBy;
  }

  public Set getRolesByLastUpdatedBy()
  {
    return rolesByLastUpdatedBy;
  }

  public void setRolesByLastUpdatedBy(Set rolesByLastUpdatedBy)
  {
    this.rolesByLastUpdatedBy = rolesByLastUpdatedBy;
  }

  public Set getIssuedCertificatesByLastUpdatedBy()
  {
    return issuedCertificatesByLastUpdatedBy;
  }

  public void setIssuedCertificatesByLastUpdatedBy(Set issuedCertificatesByLastUpdatedBy)
  {
    this.issuedCertificatesByLastUpdatedBy = issuedCertificatesByLastUpdatedBy;
  }

  public Set getIssuedCertificatesByCreatedBy()
  {
    return issuedCertificatesByCreatedBy;
  }

  public void setIssuedCertificatesByCreatedBy(Set issuedCertificatesByCreatedBy)
  {
    this.issuedCertificatesByCreatedBy = issuedCertificatesByCreatedBy;
  }

  public Set getOperationalLogs()
  {
    return operationalLogs;
  }

  public void setOperationalLogs(Set operationalLogs)
  {
    this.operationalLogs = operationalLogs;
  }

  public Set getOcspManualRoutingsByLastUpdatedBy()
  {
    return ocspManualRoutingsByLastUpdatedBy;
  }

  public void setOcspManualRoutingsByLastUpdatedBy(Set ocspManualRoutingsByLastUpdatedBy)
  {
    this.ocspManualRoutingsByLastUpdatedBy = ocspManualRoutingsByLastUpdatedBy;
  }

  public Set getOcspManualRoutingsByCreatedBy()
  {
    return ocspManualRoutingsByCreatedBy;
  }

  public void setOcspManualRoutingsByCreatedBy(Set ocspManualRoutingsByCreatedBy)
  {
    this.ocspManualRoutingsByCreatedBy = ocspManualRoutingsByCreatedBy;
  }

  public Set getCertificateTemplatesByLastUpdatedBy()
  {
    return certificateTemplatesByLastUpdatedBy;
  }

  public void setCertificateTemplatesByLastUpdatedBy(Set certificateTemplatesByLastUpdatedBy)
  {
    this.certificateTemplatesByLastUpdatedBy = certificateTemplatesByLastUpdatedBy;
  }

  public Set getCertificateTemplatesByCreatedBy()
  {
    return certificateTemplatesByCreatedBy;
  }

  public void setCertificateTemplatesByCreatedBy(Set certificateTemplatesByCreatedBy)
  {
    this.certificateTemplatesByCreatedBy = certificateTemplatesByCreatedBy;
  }

  public Set getHardwareCryptoProfilesByLastUpdatedBy()
  {
    return hardwareCryptoProfilesByLastUpdatedBy;
  }

  public void setHardwareCryptoProfilesByLastUpdatedBy(Set hardwareCryptoProfilesByLastUpdatedBy)
  {
    this.hardwareCryptoProfilesByLastUpdatedBy = hardwareCryptoProfilesByLastUpdatedBy;
  }

  public Set getHardwareCryptoProfilesByCreatedBy()
  {
    return hardwareCryptoProfilesByCreatedBy;
  }

  public void setHardwareCryptoProfilesByCreatedBy(Set hardwareCryptoProfilesByCreatedBy)
  {
    this.hardwareCryptoProfilesByCreatedBy = hardwareCryptoProfilesByCreatedBy;
  }

  public Set getTimeStampingAuthoritiesByLastUpdatedBy()
  {
    return timeStampingAuthoritiesByLastUpdatedBy;
  }

  public void setTimeStampingAuthoritiesByLastUpdatedBy(Set timeStampingAuthoritiesByLastUpdatedBy)
  {
    this.timeStampingAuthoritiesByLastUpdatedBy = timeStampingAuthoritiesByLastUpdatedBy;
  }

  public Set getTimeStampingAuthoritiesByCreatedBy()
  {
    return timeStampingAuthoritiesByCreatedBy;
  }

  public void setTimeStampingAuthoritiesByCreatedBy(Set timeStampingAuthoritiesByCreatedBy)
  {
    this.timeStampingAuthoritiesByCreatedBy = timeStampingAuthoritiesByCreatedBy;
  }

  public Set getExternalAuthorityAddressesByCreatedBy()
  {
    return externalAuthorityAddressesByCreatedBy;
  }

  public void setExternalAuthorityAddressesByCreatedBy(Set externalAuthorityAddressesByCreatedBy)
  {
    this.externalAuthorityAddressesByCreatedBy = externalAuthorityAddressesByCreatedBy;
  }

  public Set getExternalAuthorityAddressesByLastUpdatedBy()
  {
    return externalAuthorityAddressesByLastUpdatedBy;
  }

  public void setExternalAuthorityAddressesByLastUpdatedBy(Set externalAuthorityAddressesByLastUpdatedBy)
  {
    this.externalAuthorityAddressesByLastUpdatedBy = externalAuthorityAddressesByLastUpdatedBy;
  }

  public Set getCertificateProfilesByLastUpdatedBy()
  {
    return certificateProfilesByLastUpdatedBy;
  }

  public void setCertificateProfilesByLastUpdatedBy(Set certificateProfilesByLastUpdatedBy)
  {
    this.certificateProfilesByLastUpdatedBy = certificateProfilesByLastUpdatedBy;
  }

  public Set getCertificateProfilesByCreatedBy()
  {
    return certificateProfilesByCreatedBy;
  }

  public void setCertificateProfilesByCreatedBy(Set certificateProfilesByCreatedBy)
  {
    this.certificateProfilesByCreatedBy = certificateProfilesByCreatedBy;
  }

  public Set getVerificationProfilesByCreatedBy()
  {
    return verificationProfilesByCreatedBy;
  }

  public void setVerificationProfilesByCreatedBy(Set verificationProfilesByCreatedBy)
  {
    this.verificationProfilesByCreatedBy = verificationProfilesByCreatedBy;
  }

  public Set getVerificationProfilesByLastUpdatedBy()
  {
    return verificationProfilesByLastUpdatedBy;
  }

  public void setVerificationProfilesByLastUpdatedBy(Set verificationProfilesByLastUpdatedBy)
  {
    this.verificationProfilesByLastUpdatedBy = verificationProfilesByLastUpdatedBy;
  }

  /**
   * Same live-reference rule as the other Set getters: changes to the returned Set change this
   * user's state.
   */
  public Set getDualControlOperationsQueues()
  {
    return dualControlOperationsQueues;
  }

  public void setDualControlOperationsQueues(Set dualControlOperationsQueues)
  {
    this.dualControlOperationsQueues = dualControlOperationsQueues;
  }

  public Set getServiceKeysByLastUpdatedBy()
  {
    return serviceKeysByLastUpdatedBy;
  }

  public void setServiceKeysByLastUpdatedBy(Set serviceKeysByLastUpdatedBy)
  {
    this.serviceKeysByLastUpdatedBy = serviceKeysByLastUpdatedBy;
  }

  public Set getServiceKeysByCreatedBy()
  {
    return serviceKeysByCreatedBy;
  }

  public void setServiceKeysByCreatedBy(Set serviceKeysByCreatedBy)
  {
    this.serviceKeysByCreatedBy = serviceKeysByCreatedBy;
  }

  public Set getRelyingPartiesByLastUpdatedBy()
  {
    return relyingPartiesByLastUpdatedBy;
  }

  public void setRelyingPartiesByLastUpdatedBy(Set relyingPartiesByLastUpdatedBy)
  {
    this.relyingPartiesByLastUpdatedBy = relyingPartiesByLastUpdatedBy;
  }

  public Set getRelyingPartiesByCreatedBy()
  {
    return relyingPartiesByCreatedBy;
  }

  public void setRelyingPartiesByCreatedBy(Set relyingPartiesByCreatedBy)
  {
    this.relyingPartiesByCreatedBy = relyingPartiesByCreatedBy;
  }

  public Set getGlobalObjects()
  {
    return globalObjects;
  }

  public void setGlobalObjects(Set globalObjects)
  {
    this.globalObjects = globalObjects;
  }

  public Set getSigningProfilesByLastUpdatedBy()
  {
    return signingProfilesByLastUpdatedBy;
  }

  public void setSigningProfilesByLastUpdatedBy(Set signingProfilesByLastUpdatedBy)
  {
    this.signingProfilesByLastUpdatedBy = signingProfilesByLastUpdatedBy;
  }

  public Set getSigningProfilesByCreatedBy()
  {
    return signingProfilesByCreatedBy;
  }

  public void setSigningProfilesByCreatedBy(Set signingProfilesByCreatedBy)
  {
    this.signingProfilesByCreatedBy = signingProfilesByCreatedBy;
  }

  public Set getKeyQualityRatingsByLastUpdatedBy() {
    return keyQualityRatingsByLastUpdatedBy;
  }

  public void setKeyQualityRatingsByLastUpdatedBy(Set keyQualityRatingsByLastUpdatedBy) {
    this.keyQualityRatingsByLastUpdatedBy = keyQualityRatingsByLastUpdatedBy;
  }

  public Set getKeyQualityRatingsByCreatedBy() {
    return keyQualityRatingsByCreatedBy;
  }

  public void setKeyQualityRatingsByCreatedBy(Set keyQualityRatingsByCreatedBy) {
    this.keyQualityRatingsByCreatedBy = keyQualityRatingsByCreatedBy;
  }

  public Set getTrustedAuthoritiesByLastUpdatedBy()
  {
    return trustedAuthoritiesByLastUpdatedBy;
  }

  public void setTrustedAuthoritiesByLastUpdatedBy(Set trustedAuthoritiesByLastUpdatedBy)
  {
    this.trustedAuthoritiesByLastUpdatedBy = trustedAuthoritiesByLastUpdatedBy;
  }

  public Set getTrustedAuthoritiesByCreatedBy()
  {
    return trustedAuthoritiesByCreatedBy;
  }

  public void setTrustedAuthoritiesByCreatedBy(Set trustedAuthoritiesByCreatedBy)
  {
    this.trustedAuthoritiesByCreatedBy = trustedAuthoritiesByCreatedBy;
  }

  public Set getServiceCertificatesByLastUpdatedBy() {
    return serviceCertificatesByLastUpdatedBy;
  }

  public void setServiceCertificatesByLastUpdatedBy(Set serviceCertificatesByLastUpdatedBy) {
    this.serviceCertificatesByLastUpdatedBy = serviceCertificatesByLastUpdatedBy;
  }

  public Set getServiceCertificatesByCreatedBy() {
    return serviceCertificatesByCreatedBy;
  }

  /**
   * These single-line accessors read their field directly, like the block-style ones above; their
   * matching setters follow further down.
   */
  public Set getLtanProfilesByLastUpdatedBy() {
    return ltanProfilesByLastUpdatedBy;
  }
  public Set getLtanProfilesByCreatedBy() { return ltanProfilesByCreatedBy; }

  public Set getSystemUserGridSetting() { return systemUserGridSetting; }
  public Set getScvpVerificationProfilesByCreatedBy() { return scvpVerificationProfilesByCreatedBy; }
  /**
   * Returns null unless setScvpVerificationProfilesByLastUpdatedBy has been called, since no
   * constructor assigns this field.
   */
  public Set getScvpVerificationProfilesByLastUpdatedBy() { return scvpVerificationProfilesByLastUpdatedBy; }

  public Set getProfileConfigurationByCreatedBy() { return profileConfigurationByCreatedBy; }
  public Set getProfileConfigurationByLastUpdatedBy() { return profileConfigurationByLastUpdatedBy; }

  public Set getTsaNtpServersByCreatedBy() { return tsaNtpServersByCreatedBy; }
  public Set getTsaNtpServersByLastUpdatedBy() { return tsaNtpServersByLastUpdatedBy; }

  /**
   * Plain assignment; the previous Set is dropped from this user without being cleared.
   */
  public void setServiceCertificatesByCreatedBy(Set serviceCertificatesByCreatedBy) {
    this.serviceCertificatesByCreatedBy = serviceCertificatesByCreatedBy;
  }

  public void setLtanProfilesByLastUpdatedBy(Set ltanProfilesByLastUpdatedBy) {
    this.ltanProfilesByLastUpdatedBy = ltanProfilesByLastUpdatedBy;
  }
  public void setLtanProfilesByCreatedBy(Set ltanProfilesByCreatedBy) {
    this.ltanProfilesByCreatedBy = ltanProfilesByCreatedBy;
  }

  /**
   * Replaces the grid-setting Set reference; null is accepted.
   */
  public void setSystemUserGridSetting(Set systemUserGridSetting) { this.systemUserGridSetting = systemUserGridSetting; }

  public void setScvpVerificationProfilesByCreatedBy(Set scvpVerificationProfilesByCreatedBy) { this.scvpVerificationProfilesByCreatedBy = scvpVerificationProfilesByCreatedBy; }
  /**
   * The only place in this class that gives scvpVerificationProfilesByLastUpdatedBy a value.
   */
  public void setScvpVerificationProfilesByLastUpdatedBy(Set scvpVerificationProfilesByLastUpdatedBy) { this.scvpVerificationProfilesByLastUpdatedBy = scvpVerificationProfilesByLastUpdatedBy; }

  public void setProfileConfigurationByCreatedBy(Set profileConfigurationByCreatedBy) { this.profileConfigurationByCreatedBy = profileConfigurationByCreatedBy; }
  public void setProfileConfigurationByLastUpdatedBy(Set profileConfigurationByLastUpdatedBy) { this.profileConfigurationByLastUpdatedBy = profileConfigurationByLastUpdatedBy; }

  public void setTsaNtpServersByCreatedBy(Set tsaNtpServersByCreatedBy) { this.tsaNtpServersByCreatedBy = tsaNtpServersByCreatedBy; }
  public void setTsaNtpServersByLastUpdatedBy(Set tsaNtpServersByLastUpdatedBy) { this.tsaNtpServersByLastUpdatedBy = tsaNtpServersByLastUpdatedBy; }

  /**
   * Output carries only id, in ToStringBuilder's default style of class name, identity hash and a
   * bracketed id=value part, so password, hmac and the Sets never appear and are not read.
   */
  @Override
  public String toString()
  {
    return new ToStringBuilder(this).append("id", getId()).toString();
  }

  @Override
  public boolean equals(Object other)
  {
    // instanceof is false for null, so equals(null) returns false; a subclass instance passes this
    // test and is compared by id as well.
    if (!(other instanceof SystemUser)) return false;
    SystemUser castOther = (SystemUser)other;
    // Compares ids with String.equals: "U1" and "u1" differ, while two null ids count as equal, so
    // any two users without an id are equal to each other.
    return new EqualsBuilder().append(getId(), castOther.getId()).isEquals();
  }

  /**
   * Kept consistent with equals by hashing the same single field, which keeps HashSet and HashMap
   * lookups by id working.
   */
  @Override
  public int hashCode()
  {
    // HashCodeBuilder starts at 17 and multiplies by 37 before adding the id's hash: for id "a"
    // that is 17*37 + 97 = 726, and a null id gives 17*37 = 629.
    return new HashCodeBuilder().append(getId()).toHashCode();
  }

    /**
     * Key-only instance, used to refer to an existing user by id.
     */
    public SystemUser(String id) {
        // Every other field, Role and all Sets included, stays null, so only id-based operations
        // such as equals, hashCode and toString are meaningful on this instance.
        this.id = id;
    }

}
