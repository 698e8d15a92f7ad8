/*
 * Holds the state of a certificate template form: identity, validity, signature algorithm, basic
 * constraints, key usages and the optional certificate extensions, each kept in a field with a
 * bean getter and setter. reset() clears most of these fields, but only when getMethod() returns a
 * non-null value. validate() runs only for the insert and update button methods. It checks the
 * fields in a fixed order and stops at the first failure, recording a WARNING_MESSAGE key in the
 * session and adding the localized text as an action error. It then maps the session's MODULE
 * attribute to module and submodule identifiers and runs an injection check on the template id.
 * Private helpers check submitted strings against enum constants, some of them with chosen
 * constants removed.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.enums.ASC_HashAlgorithmEnum;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.EnumUtils;

/**
 * The public setters write the field values and validate reads them back through the getters.
 * Renaming an accessor therefore changes which property feeds a check. The module and submodule
 * fields assigned at the end of validate belong to ASC_CommonForm.
 */
public class ASC_CertTemplateForm extends ASC_CommonForm
{

    /**
     * Used only in validate's catch block. Exceptions thrown while mapping the session module or
     * running validateInjection are logged there and not rethrown, so validate still returns
     * normally.
     */
    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CertTemplateForm.class);
    public static final String LOAD_TEMPLATE = "load_cert_template_";
    public static final String CERT_TEMPLATE_PURPOSE_LIST_KEY = "listCertificateTemplatePurpose";
    public static final String KEY_USAGE_LIST_KEY = "key_usage";
    public static final String ASSIGNED_KEY_USAGE_LIST_KEY = "assigned_key_usage";
    public static final String EXTENDED_KEY_USAGE_LIST_KEY = "certificate_types";
    public static final String ASSIGNED_EXTENDED_KEY_USAGE_LIST_KEY = "assigned_certificate_types";
    public static final String CERT_TEMPLATES_LIST_KEY = "cert_templates";
    /**
     * Required on insert and update, limited through validateLength with a bound of 50, and the
     * only value validate passes to validateInjection.
     */
    private String templateId;
    /**
     * Required on insert and update; the length check uses a bound of 100.
     */
    private String templateName;
    /**
     * Optional: an empty description passes, and validate applies only the length check with a
     * bound of 500.
     */
    private String templateDescription;
    /**
     * Drives the purpose-specific rules in validate. It is compared case-insensitively against
     * EV_CODE_SIGNING, SSL_SERVER_AUTHENTICATION and EV_TLS_SERVER_AUTHENTICATION, and those
     * comparisons rely on the earlier required check having rejected a missing value.
     */
    private String certificatePurpose;
    /**
     * Kept as text. validate first checks it with the string form of isValidInteger, then parses
     * it with Integer.parseInt for the int-overload check and for the per-purpose upper limits.
     */
    private String certValidityPeriod;
    /**
     * Trimmed before it is compared with the hash algorithm enum. The later length check with a
     * bound of 50 uses the untrimmed value.
     */
    private String selectedSignatureAlgorithm;
    /**
     * When non-empty, its trimmed value must equal a constant name of ASC_BasicConstraintsEnum
     * exactly. A value equal to "CA", ignoring case, also makes pathLength required.
     */
    private String selectedType;
    /**
     * Only checked when selectedType is CA. It accepts "none" in any letter case, or an integer of
     * -1 or more.
     */
    private String pathLength;
    private boolean basicConstraintCritical;
    /**
     * validate never reads this array. The key usage checks run on assignedKeyUsages only.
     */
    private String[] allowedKeyUsages;
    /**
     * Must be non-empty on every insert or update, and every entry must match a non-UNKNOWN
     * ASC_KeyUsageEnum constant by exact toString comparison. For EV_CODE_SIGNING it must also
     * contain DIGITAL_SIGNATURE, matched ignoring case.
     */
    private String[] assignedKeyUsages;
    private boolean subjectAltName;
    private boolean subjectAltCritical;
    private boolean rfcName;
    private boolean otherName;
    private boolean ipAddress;
    private boolean directoryName;
    private boolean dnsName;
    private boolean issuerAltName;
    private boolean issuerAltCritical;
    private boolean issuerRfcName;
    private boolean issuerOtherName;
    private boolean issuerIpAddress;
    private boolean issuerDirectoryName;
    private boolean issuerDnsName;
    /**
     * Must be true when the purpose is EV_CODE_SIGNING; for other purposes validate does not read
     * it.
     */
    private boolean keyUsageCritical;
    /**
     * Gates both extended key usage checks in validate. EV_CODE_SIGNING requires it to be true.
     */
    private boolean extendedKeyUsagEnable;
    /**
     * validate never reads this array. The extended key usage checks run on
     * assignedExtendedKeyUsages.
     */
    private String[] allowedExtendedKeyUsages;
    /**
     * When extended key usage is enabled, this array must be non-null and non-empty, and each
     * entry must pass validateExtendedKeyUsage. EV_CODE_SIGNING additionally needs a CODE_SIGNING
     * entry, matched ignoring case.
     */
    private String[] assignedExtendedKeyUsages;
    private boolean extendedKeyUsageCritical;
    /**
     * EV_TLS_SERVER_AUTHENTICATION requires this flag or authorityInfoAccessEnable to be set.
     */
    private boolean crlDistributionExtEnable;
    private boolean crlDistributionExtCritical;
    /**
     * When set, at least one of the OCSP responder and certificate issuer sub-flags must be set.
     * For EV_TLS_SERVER_AUTHENTICATION the OCSP responder flag specifically is required.
     */
    private boolean authorityInfoAccessEnable;
    private boolean authorityInfoAccessCritical;
    /**
     * The EV_TLS_SERVER_AUTHENTICATION rule checks this sub-flag before the general rule that
     * accepts either sub-flag.
     */
    private boolean authorityInfoAccessOcspResponder;
    private boolean authorityInfoAccessCertIssuer;
    private boolean authorityKeyIdentifier;
    private boolean authorityKeyIdentifierCritical;
    private boolean subjectKeyIdentifier;
    private boolean subjectKeyIdentifierCritical;
    /**
     * When set, at least one of the two policy information slots must be enabled.
     * EV_TLS_SERVER_AUTHENTICATION requires this flag.
     */
    private boolean certPoliciesEnable;
    /**
     * Enables the first policy slot (certPolicyId, cpsUri, userNoticeText). validate checks only
     * the policy id, which is required and must be a valid OID, and the CPS URI, which is optional
     * but must be a valid URL if given.
     */
    private boolean policyInformation1;
    private String certPolicyId;
    private String cpsUri;
    private String userNoticeText;
    /**
     * Enables the second policy slot, held in the fields ending in 2. It is checked with the same
     * rules and the same message keys as the first slot, so an error message does not say which
     * slot failed.
     */
    private boolean policyInformation2;
    private String certPolicyId2;
    private String cpsUri2;
    private String userNoticeText2;
    private boolean certPoliciesCritical;
    private String selectedTemplateRadio;
    /**
     * Umbrella flag for the qualified statement options. When set, at least one of semantic info,
     * secure signature creation service, transaction limit, retention period, PKI disclosure
     * statement or QC type must also be set. The per-option detail checks run only while this flag
     * is on.
     */
    private boolean qualifiedCertStmtEnable;
    private boolean qualifiedCertStmtCritical;
    private boolean euComplianceEnable;
    private boolean secureSigCrtService;
    /**
     * With the umbrella flag on, this flag makes currencyCode required and length-checked with a
     * bound of 3. It also subjects non-zero amount and exponent values to the int isValidInteger
     * check.
     */
    private boolean transactionLimit;
    /**
     * With the umbrella flag on, this flag makes years pass the int isValidInteger check,
     * including when years is 0.
     */
    private boolean retentionPeriod;
    /**
     * When set, at least one of the seven type flags from sslClient through objectSigningCA must
     * be set. This rule runs whether or not the qualified statement umbrella is on.
     */
    private boolean netscapeCertType;
    private boolean nameConstraint;
    private boolean nameConstraintsCritical;
    private boolean permittedRfcName;
    private boolean permittedDnsName;
    private boolean permittedIpAddress;
    private boolean permittedDirectoryName;
    private boolean excludedRfcName;
    private boolean excludedDnsName;
    private boolean excludedIpAddress;
    private boolean excludedDirectoryName;
    private boolean netscapeCertTypeCritical;
    private boolean sslClient;
    private boolean sslServer;
    private boolean smimeEnable;
    private boolean objectSigning;
    private boolean sslCA;
    private boolean smimeCaEnable;
    private boolean objectSigningCA;
    /**
     * Only checked when both the qualified statement and transaction limit flags are set. It must
     * be non-empty and pass validateLength with a bound of 3.
     */
    private String currencyCode;
    /**
     * A primitive that defaults to 0, and reset sets it back to 0. validate treats 0 as "not
     * given" and skips the format check, so only non-zero values reach isValidInteger.
     */
    private int amount;
    /**
     * Same zero rule as amount: for example, 0 skips the check while 5 is passed to
     * isValidInteger.
     */
    private int exponent;
    /**
     * Unlike amount and exponent, this value is always passed to isValidInteger when retention
     * period is enabled, even when it is 0.
     */
    private int years;
    private String requestType;
    /**
     * validate compares these three names case-insensitively against the trimmed session MODULE
     * attribute to choose the module and submodule identifiers.
     */
    public static final String KM_MODULE = "KM";
    public static final String MCA_MODULE = "MCA";
    public static final String CERTIFICATION_MODULE = "certification";
    public static final String CERTIFICATION = "CERTIFICATION";
    /**
     * Identifier values assigned to the inherited m_strModule and m_strSubModule fields for the KM
     * and MCA modules. The certification module's identifiers are written as literals in validate
     * instead.
     */
    public static final String ADSS_Module_KEY_MANAGER = "ADSS.Module.KEY_MANAGER";
    public static final String ADSS_Module_MANAGE_CAS = "ADSS.Module.MANAGE_CAS";
    public static final String ADSS_SubModule_MANAGE_CAS_CERTIFICATE_TEMPLATES = "ADSS.SubModule.MANAGE_CAS.CERTIFICATE_TEMPLATES";
    public static final String ADSS_SubModule_KEY_MANAGER_CERTIFICATE_TEMPLATES = "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES";
    public static final String OPERATION_ID_INSERT = "INSERT";
    public static final String OPERATION_ID_UPDATE = "UPDATE";
    public static final String OPERATION_ID_DELETE = "DELETE";
    private String rdRequestID;
    private String m_rdCA;
    private String certificateTypeId;
    private boolean noCheckExt;
    private Map<String, String> basicConstraint;
    private String subjectAlternativeName;
    private String permittedNameConstraints;
    private String excludedNameConstraints;
    private String issuerAlternativeName;
    private String keyUsages;
    private String extendedKeyUsages;
    private String[] certificatePolicies;
    private String qualifiedCertificateStatements;
    private String netscapeCertTypeView;
    private boolean semanticInfoEnable;
    private boolean naturalPersonEnable;
    private String naturalURI;
    private boolean legalPersonEnable;
    private String legalURI;
    private boolean pkiDisclosureStmtEnable;
    private String pdsURL;
    private String pdsLanguage;
    private String pdsHidden;
    private boolean qcTypeEnable;
    private boolean qcTypeESignEnable;
    private boolean qcTypeESealEnable;
    private boolean qcTypeWebEnable;
    private boolean customExt;
    private String customExtOid;
    private boolean customExtCritical;
    /**
     * Each entry has the form "oid:critical". validate checks the part before the first ':' as an
     * OID, and isCriticalCustomExtExist reads the part after it as a boolean.
     */
    private String[] customExtOids;

    /**
     * Java runs all field initializers before this body, so customExtOidsList and
     * privateKeyValidityPeriodOptions already exist when reset is called. reset changes nothing
     * unless getMethod() returns a non-null value.
     */
    public ASC_CertTemplateForm()
    {
        this.reset();
    }
    /**
     * Raw ArrayList. Its getter returns it as a List of ASC_LabelValueBean, and its setter casts
     * whatever list it is given back to ArrayList.
     */
    private ArrayList customExtOidsList = new ArrayList();
    /**
     * Only ever set to true by isCriticalCustomExtExist or through its setter. reset does not
     * clear it.
     */
    private boolean criticalCustomExtExist;
    private boolean privateKeyUsagePeriod;
    /**
     * validate checks only the unit when privateKeyUsagePeriod is set; this period string is
     * stored as given.
     */
    private String PrivateKeyValidityPeriod;
    /**
     * Must be non-empty and accepted by ASC_Validation.isValid against
     * privateKeyValidityPeriodOptions when privateKeyUsagePeriod is set.
     */
    private String PrivateKeyValidityPeriodUnit;
    private boolean privateKeyUsagePeriodCritical;
    
    /**
     * Neither this flag nor its value and critical companions is read by validate or cleared by
     * reset.
     */
    private boolean DocumentType;
    private String DocumentTypeValue;
    private boolean documentTypeCritical;
    private boolean nameChange;
    private boolean nameChangeCritical;
    /**
     * The units passed to ASC_Validation.isValid for the private key usage period unit.
     * Arrays.asList gives a fixed-size list, so entries can be replaced but not added or removed.
     */
    public final List<String> privateKeyValidityPeriodOptions = Arrays.asList("days", "months", "years");
    
    public boolean isNameConstraint()
    {
        return nameConstraint;
    }

    public void setNameConstraint(boolean nameConstraint)
    {
        this.nameConstraint = nameConstraint;
    }

    public boolean isNameConstraintsCritical()
    {
        return nameConstraintsCritical;
    }

    public void setNameConstraintsCritical(boolean nameConstraintsCritical)
    {
        this.nameConstraintsCritical = nameConstraintsCritical;
    }

    public boolean isPermittedRfcName()
    {
        return permittedRfcName;
    }

    public void setPermittedRfcName(boolean permittedRfcName)
    {
        this.permittedRfcName = permittedRfcName;
    }

    public boolean isPermittedDnsName()
    {
        return permittedDnsName;
    }

    public void setPermittedDnsName(boolean permittedDnsName)
    {
        this.permittedDnsName = permittedDnsName;
    }

    public boolean isPermittedIpAddress()
    {
        return permittedIpAddress;
    }

    public void setPermittedIpAddress(boolean permittedIpAddress)
    {
        this.permittedIpAddress = permittedIpAddress;
    }

    public boolean isPermittedDirectoryName()
    {
        return permittedDirectoryName;
    }

    public void setPermittedDirectoryName(boolean permittedDirectoryName)
    {
        this.permittedDirectoryName = permittedDirectoryName;
    }

    public boolean isExcludedRfcName()
    {
        return excludedRfcName;
    }

    public void setExcludedRfcName(boolean excludedRfcName)
    {
        this.excludedRfcName = excludedRfcName;
    }

    public boolean isExcludedDnsName()
    {
        return excludedDnsName;
    }

    public void setExcludedDnsName(boolean excludedDnsName)
    {
        this.excludedDnsName = excludedDnsName;
    }

    public boolean isExcludedIpAddress()
    {
        return excludedIpAddress;
    }

    public void setExcludedIpAddress(boolean excludedIpAddress)
    {
        this.excludedIpAddress = excludedIpAddress;
    }

    public boolean isExcludedDirectoryName()
    {
        return excludedDirectoryName;
    }

    public void setExcludedDirectoryName(boolean excludedDirectoryName)
    {
        this.excludedDirectoryName = excludedDirectoryName;
    }

    public boolean isSemanticInfoEnable()
    {
        return semanticInfoEnable;
    }

    public void setSemanticInfoEnable(boolean semanticInfoEnable)
    {
        this.semanticInfoEnable = semanticInfoEnable;
    }

    public boolean isNaturalPersonEnable()
    {
        return naturalPersonEnable;
    }

    public void setNaturalPersonEnable(boolean naturalPersonEnable)
    {
        this.naturalPersonEnable = naturalPersonEnable;
    }

    public boolean isLegalPersonEnable()
    {
        return legalPersonEnable;
    }

    public void setLegalPersonEnable(boolean legalPersonEnable)
    {
        this.legalPersonEnable = legalPersonEnable;
    }

    public String getNaturalURI()
    {
        return naturalURI;
    }

    public void setNaturalURI(String naturalURI)
    {
        this.naturalURI = naturalURI;
    }

    public String getLegalURI()
    {
        return legalURI;
    }

    public void setLegalURI(String legalURI)
    {
        this.legalURI = legalURI;
    }

    public boolean isPkiDisclosureStmtEnable()
    {
        return pkiDisclosureStmtEnable;
    }

    public void setPkiDisclosureStmtEnable(boolean pkiDisclosureStmtEnable)
    {
        this.pkiDisclosureStmtEnable = pkiDisclosureStmtEnable;
    }

    public String getPdsURL()
    {
        return pdsURL;
    }

    public void setPdsURL(String pdsURL)
    {
        this.pdsURL = pdsURL;
    }

    public String getPdsLanguage()
    {
        return pdsLanguage;
    }

    public void setPdsLanguage(String pdsLanguage)
    {
        this.pdsLanguage = pdsLanguage;
    }

    public String getPdsHidden()
    {
        return pdsHidden;
    }

    public void setPdsHidden(String pdsHidden)
    {
        this.pdsHidden = pdsHidden;
    }

    public boolean isQcTypeEnable()
    {
        return qcTypeEnable;
    }

    public void setQcTypeEnable(boolean qcTypeEnable)
    {
        this.qcTypeEnable = qcTypeEnable;
    }

    public boolean isQcTypeESignEnable()
    {
        return qcTypeESignEnable;
    }

    public void setQcTypeESignEnable(boolean qcTypeESignEnable)
    {
        this.qcTypeESignEnable = qcTypeESignEnable;
    }

    public boolean isQcTypeESealEnable()
    {
        return qcTypeESealEnable;
    }

    public void setQcTypeESealEnable(boolean qcTypeESealEnable)
    {
        this.qcTypeESealEnable = qcTypeESealEnable;
    }

    public boolean isQcTypeWebEnable()
    {
        return qcTypeWebEnable;
    }

    public void setQcTypeWebEnable(boolean qcTypeWebEnable)
    {
        this.qcTypeWebEnable = qcTypeWebEnable;
    }

    public String getTemplateId()
    {
        return templateId;
    }

    public void setTemplateId(String templateId)
    {
        this.templateId = templateId;
    }

    public String getTemplateName()
    {
        return templateName;
    }

    public void setTemplateName(String templateName)
    {
        this.templateName = templateName;
    }

    public String getTemplateDescription()
    {
        return templateDescription;
    }

    public void setTemplateDescription(String templateDescription)
    {
        this.templateDescription = templateDescription;
    }

    public String getCertValidityPeriod()
    {
        return certValidityPeriod;
    }

    public void setCertValidityPeriod(String certValidityPeriod)
    {
        this.certValidityPeriod = certValidityPeriod;
    }

    public String getSelectedSignatureAlgorithm()
    {
        return selectedSignatureAlgorithm;
    }

    public void setSelectedSignatureAlgorithm(String selectedSignatureAlgorithm)
    {
        this.selectedSignatureAlgorithm = selectedSignatureAlgorithm;
    }

    public String getSelectedType()
    {
        return selectedType;
    }

    public void setSelectedType(String selectedType)
    {
        this.selectedType = selectedType;
    }

    public String getPathLength()
    {
        return pathLength;
    }

    public void setPathLength(String pathLength)
    {
        this.pathLength = pathLength;
    }

    /**
     * Boolean property exposed with a get prefix rather than is. The get-prefixed boolean
     * accessors in this class follow that pattern, and validate calls them by these names.
     */
    public boolean getBasicConstraintCritical()
    {
        return basicConstraintCritical;
    }

    public void setBasicConstraintCritical(boolean basicConstraintCritical)
    {
        this.basicConstraintCritical = basicConstraintCritical;
    }

    public String[] getAllowedKeyUsages()
    {
        return allowedKeyUsages;
    }

    public void setAllowedKeyUsages(String[] allowedKeyUsages)
    {
        this.allowedKeyUsages = allowedKeyUsages;
    }

    public String[] getAssignedKeyUsages()
    {
        return assignedKeyUsages;
    }

    public void setAssignedKeyUsages(String[] assignedKeyUsages)
    {
        this.assignedKeyUsages = assignedKeyUsages;
    }

    public boolean getKeyUsageCritical()
    {
        return keyUsageCritical;
    }

    public void setKeyUsageCritical(boolean keyUsageCritical)
    {
        this.keyUsageCritical = keyUsageCritical;
    }

    /**
     * validate calls this accessor three times: for the first extended key usage check, the
     * EV_CODE_SIGNING requirement, and the final non-empty check.
     */
    public boolean getExtendedKeyUsagEnable()
    {
        return extendedKeyUsagEnable;
    }

    public void setExtendedKeyUsagEnable(boolean extendedKeyUsagEnable)
    {
        this.extendedKeyUsagEnable = extendedKeyUsagEnable;
    }

    public String[] getAllowedExtendedKeyUsages()
    {
        return allowedExtendedKeyUsages;
    }

    public void setAllowedExtendedKeyUsages(String[] allowedExtendedKeyUsages)
    {
        this.allowedExtendedKeyUsages = allowedExtendedKeyUsages;
    }

    public String[] getAssignedExtendedKeyUsages()
    {
        return assignedExtendedKeyUsages;
    }

    public void setAssignedExtendedKeyUsages(String[] assignedExtendedKeyUsages)
    {
        this.assignedExtendedKeyUsages = assignedExtendedKeyUsages;
    }

    public boolean getExtendedKeyUsageCritical()
    {
        return extendedKeyUsageCritical;
    }

    public void setExtendedKeyUsageCritical(boolean extendedKeyUsageCritical)
    {
        this.extendedKeyUsageCritical = extendedKeyUsageCritical;
    }

    public boolean getCrlDistributionExtEnable()
    {
        return crlDistributionExtEnable;
    }

    public void setCrlDistributionExtEnable(boolean crlDistributionExtEnable)
    {
        this.crlDistributionExtEnable = crlDistributionExtEnable;
    }

    public boolean getCrlDistributionExtCritical()
    {
        return crlDistributionExtCritical;
    }

    public void setCrlDistributionExtCritical(boolean crlDistributionExtCritical)
    {
        this.crlDistributionExtCritical = crlDistributionExtCritical;
    }

    public boolean getAuthorityInfoAccessEnable()
    {
        return authorityInfoAccessEnable;
    }

    public void setAuthorityInfoAccessEnable(boolean authorityInfoAccessEnable)
    {
        this.authorityInfoAccessEnable = authorityInfoAccessEnable;
    }

    public boolean getAuthorityInfoAccessCritical()
    {
        return authorityInfoAccessCritical;
    }

    public void setAuthorityInfoAccessCritical(boolean authorityInfoAccessCritical)
    {
        this.authorityInfoAccessCritical = authorityInfoAccessCritical;
    }

    public boolean getAuthorityInfoAccessOcspResponder()
    {
        return authorityInfoAccessOcspResponder;
    }

    public void setAuthorityInfoAccessOcspResponder(boolean authorityInfoAccessOcspResponder)
    {
        this.authorityInfoAccessOcspResponder = authorityInfoAccessOcspResponder;
    }

    public boolean getAuthorityInfoAccessCertIssuer()
    {
        return authorityInfoAccessCertIssuer;
    }

    public void setAuthorityInfoAccessCertIssuer(boolean authorityInfoAccessCertIssuer)
    {
        this.authorityInfoAccessCertIssuer = authorityInfoAccessCertIssuer;
    }

    public boolean getCertPoliciesEnable()
    {
        return certPoliciesEnable;
    }

    public void setCertPoliciesEnable(boolean certPoliciesEnable)
    {
        this.certPoliciesEnable = certPoliciesEnable;
    }

    public String getCertPolicyId()
    {
        return certPolicyId;
    }

    public void setCertPolicyId(String certPolicyId)
    {
        this.certPolicyId = certPolicyId;
    }

    public String getCpsUri()
    {
        return cpsUri;
    }

    public void setCpsUri(String cpsUri)
    {
        this.cpsUri = cpsUri;
    }

    public String getUserNoticeText()
    {
        return userNoticeText;
    }

    public void setUserNoticeText(String userNoticeText)
    {
        this.userNoticeText = userNoticeText;
    }

    public boolean getCertPoliciesCritical()
    {
        return certPoliciesCritical;
    }

    public void setCertPoliciesCritical(boolean certPoliciesCritical)
    {
        this.certPoliciesCritical = certPoliciesCritical;
    }

    public String getSelectedTemplateRadio()
    {
        return selectedTemplateRadio;
    }

    public void setSelectedTemplateRadio(String selectedTemplateRadio)
    {
        this.selectedTemplateRadio = selectedTemplateRadio;
    }

    public String getRequestType()
    {
        return requestType;
    }

    public void setRequestType(String requestType)
    {
        this.requestType = requestType;
    }

    public String getRdRequestID()
    {
        return rdRequestID;
    }

    public void setRdRequestID(String rdRequestID)
    {
        this.rdRequestID = rdRequestID;
    }

    public String getM_rdCA()
    {
        return m_rdCA;
    }

    public void setM_rdCA(String m_rdCA)
    {
        this.m_rdCA = m_rdCA;
    }

    public void setCertificateTypeId(String certificateTypeId)
    {
        this.certificateTypeId = certificateTypeId;
    }

    public String getCertificateTypeId()
    {
        return this.certificateTypeId;
    }

    public boolean isNoCheckExt()
    {
        return this.noCheckExt;
    }

    public boolean isSubjectAltCritical()
    {
        return this.subjectAltCritical;
    }

    public boolean isIssuerAltCritical()
    {
        return this.issuerAltCritical;
    }

    public boolean isRfcName()
    {
        return this.rfcName;
    }

    public boolean isDnsName()
    {
        return this.dnsName;
    }

    public boolean isOtherName()
    {
        return this.otherName;
    }

    public boolean isIssuerOtherName()
    {
        return this.issuerOtherName;
    }

    public boolean isPolicyInformation1()
    {
        return policyInformation1;
    }

    public boolean isPolicyInformation2()
    {
        return policyInformation2;
    }

    public String getCertPolicyId2()
    {
        return this.certPolicyId2;
    }

    public String getCpsUri2()
    {
        return this.cpsUri2;
    }

    public String getUserNoticeText2()
    {
        return this.userNoticeText2;
    }

    public boolean isQualifiedCertStmtEnable()
    {
        return qualifiedCertStmtEnable;
    }

    public boolean isQualifiedCertStmtCritical()
    {
        return qualifiedCertStmtCritical;
    }

    public boolean isSecureSigCrtService()
    {
        return secureSigCrtService;
    }

    public boolean isTransactionLimit()
    {
        return transactionLimit;
    }

    public boolean isRetentionPeriod()
    {
        return retentionPeriod;
    }

    public boolean isEuComplianceEnable()
    {
        return euComplianceEnable;
    }

    public boolean isNetscapeCertType()
    {
        return netscapeCertType;
    }

    public boolean isNetscapeCertTypeCritical()
    {
        return netscapeCertTypeCritical;
    }

    public boolean isSslClient()
    {
        return sslClient;
    }

    public boolean isSslServer()
    {
        return sslServer;
    }

    public boolean isObjectSigning()
    {
        return objectSigning;
    }

    public boolean isSslCA()
    {
        return sslCA;
    }

    public boolean isObjectSigningCA()
    {
        return objectSigningCA;
    }

    public boolean isSmimeCaEnable()
    {
        return smimeCaEnable;
    }

    public boolean isSmimeEnable()
    {

        return smimeEnable;
    }

    public String getCertificatePurpose()
    {
        return certificatePurpose;
    }

    public String getCurrencyCode()
    {
        return currencyCode;
    }

    public int getAmount()
    {
        return amount;
    }

    public int getExponent()
    {
        return exponent;
    }

    public int getYears()
    {
        return years;
    }

    public boolean isAuthorityKeyIdentifier()
    {
        return authorityKeyIdentifier;
    }

    public boolean isAuthorityKeyIdentifierCritical()
    {
        return authorityKeyIdentifierCritical;
    }

    public boolean isSubjectKeyIdentifierCritical()
    {
        return subjectKeyIdentifierCritical;
    }

    public boolean isSubjectKeyIdentifier()
    {
        return subjectKeyIdentifier;
    }

    public void setNoCheckExt(boolean noCheckExt)
    {
        this.noCheckExt = noCheckExt;
    }

    public void setSubjectAltCritical(boolean subjectAltCritical)
    {
        this.subjectAltCritical = subjectAltCritical;
    }

    public void setIssuerAltCritical(boolean issuerAltCritical)
    {
        this.issuerAltCritical = issuerAltCritical;
    }

    public void setRfcName(boolean rfcName)
    {
        this.rfcName = rfcName;
    }

    public void setDnsName(boolean dnsName)
    {
        this.dnsName = dnsName;
    }

    public void setOtherName(boolean otherName)
    {
        this.otherName = otherName;
    }

    public void setIssuerOtherName(boolean issuerOtherName)
    {
        this.issuerOtherName = issuerOtherName;
    }

    public void setPolicyInformation1(boolean policyInformation1)
    {
        this.policyInformation1 = policyInformation1;
    }

    public void setPolicyInformation2(boolean policyInformation2)
    {
        this.policyInformation2 = policyInformation2;
    }

    public void setCertPolicyId2(String certPolicyId2)
    {
        this.certPolicyId2 = certPolicyId2;
    }

    public void setCpsUri2(String cpsUri2)
    {
        this.cpsUri2 = cpsUri2;
    }

    public void setUserNoticeText2(String userNoticeText2)
    {
        this.userNoticeText2 = userNoticeText2;
    }

    public void setQualifiedCertStmtEnable(boolean qualifiedCertStmtEnable)
    {
        this.qualifiedCertStmtEnable = qualifiedCertStmtEnable;
    }

    public void setQualifiedCertStmtCritical(boolean qualifiedCertStmtCritical)
    {
        this.qualifiedCertStmtCritical = qualifiedCertStmtCritical;
    }

    public void setSecureSigCrtService(boolean secureSigCrtService)
    {
        this.secureSigCrtService = secureSigCrtService;
    }

    public void setTransactionLimit(boolean transactionLimit)
    {
        this.transactionLimit = transactionLimit;
    }

    public void setRetentionPeriod(boolean retentionPeriod)
    {
        this.retentionPeriod = retentionPeriod;
    }

    public void setEuComplianceEnable(boolean euComplianceEnable)
    {
        this.euComplianceEnable = euComplianceEnable;
    }

    public void setNetscapeCertType(boolean netscapeCertType)
    {
        this.netscapeCertType = netscapeCertType;
    }

    public void setNetscapeCertTypeCritical(boolean netscapeCertTypeCritical)
    {
        this.netscapeCertTypeCritical = netscapeCertTypeCritical;
    }

    public void setSslClient(boolean sslClient)
    {
        this.sslClient = sslClient;
    }

    public void setSslServer(boolean sslServer)
    {
        this.sslServer = sslServer;
    }

    public void setObjectSigning(boolean objectSigning)
    {
        this.objectSigning = objectSigning;
    }

    public void setSslCA(boolean sslCA)
    {
        this.sslCA = sslCA;
    }

    public void setObjectSigningCA(boolean objectSigningCA)
    {
        this.objectSigningCA = objectSigningCA;
    }

    public void setSmimeCaEnable(boolean smimeCaEnable)
    {
        this.smimeCaEnable = smimeCaEnable;
    }

    public void setSmimeEnable(boolean smimeEnable)
    {
        this.smimeEnable = smimeEnable;
    }

    public void setCertificatePurpose(String certificatePurpose)
    {
        this.certificatePurpose = certificatePurpose;
    }

    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public void setExponent(int exponent)
    {
        this.exponent = exponent;
    }

    public void setYears(int years)
    {
        this.years = years;
    }

    public void setAuthorityKeyIdentifier(boolean authorityKeyIdentifier)
    {
        this.authorityKeyIdentifier = authorityKeyIdentifier;
    }

    public void setAuthorityKeyIdentifierCritical(boolean authorityKeyIdentifierCritical)
    {
        this.authorityKeyIdentifierCritical = authorityKeyIdentifierCritical;
    }

    public void setSubjectKeyIdentifierCritical(boolean subjectKeyIdentifierCritical)
    {
        this.subjectKeyIdentifierCritical = subjectKeyIdentifierCritical;
    }

    public void setSubjectKeyIdentifier(boolean subjectKeyIdentifier)
    {
        this.subjectKeyIdentifier = subjectKeyIdentifier;
    }

    public Map<String, String> getBasicConstraint()
    {
        return basicConstraint;
    }

    public void setBasicConstraint(Map<String, String> basicConstraint)
    {
        this.basicConstraint = basicConstraint;
    }

    public String[] getCertificatePolicies()
    {
        return certificatePolicies;
    }

    public void setCertificatePolicies(String[] certificatePolicies)
    {
        this.certificatePolicies = certificatePolicies;
    }

    public String getKeyUsages()
    {
        return keyUsages;
    }

    public void setKeyUsages(String keyUsages)
    {
        this.keyUsages = keyUsages;
    }

    public String getQualifiedCertificateStatements()
    {
        return qualifiedCertificateStatements;
    }

    public void setQualifiedCertificateStatements(String qualifiedCertificateStatements)
    {
        this.qualifiedCertificateStatements = qualifiedCertificateStatements;
    }

    public String getSubjectAlternativeName()
    {
        return subjectAlternativeName;
    }

    public void setSubjectAlternativeName(String subjectAlternativeName)
    {
        this.subjectAlternativeName = subjectAlternativeName;
    }

    public String getIssuerAlternativeName()
    {
        return issuerAlternativeName;
    }

    public void setIssuerAlternativeName(String issuerAlternativeName)
    {
        this.issuerAlternativeName = issuerAlternativeName;
    }

    public String getExtendedKeyUsages()
    {
        return extendedKeyUsages;
    }

    public void setExtendedKeyUsages(String extendedKeyUsages)
    {
        this.extendedKeyUsages = extendedKeyUsages;
    }

    public String getNetscapeCertTypeView()
    {
        return netscapeCertTypeView;
    }

    public void setNetscapeCertTypeView(String netscapeCertTypeView)
    {
        this.netscapeCertTypeView = netscapeCertTypeView;
    }

    public boolean isIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(boolean ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getCustomExtOid()
    {
        return customExtOid;
    }

    public void setCustomExtOid(String customExtOid)
    {
        this.customExtOid = customExtOid;
    }

    public boolean isCustomExtCritical()
    {
        return customExtCritical;
    }

    public void setCustomExtCritical(boolean customExtCritical)
    {
        this.customExtCritical = customExtCritical;
    }

    public String[] getCustomExtOids()
    {
        return customExtOids;
    }

    public void setCustomExtOids(String[] customExtOids)
    {
        this.customExtOids = customExtOids;
    }

    public boolean isCustomExt()
    {
        return customExt;
    }

    public void setCustomExt(boolean customExt)
    {
        this.customExt = customExt;
    }

    /**
     * Returns the raw ArrayList field under a generic List type. Element types are not checked
     * when the list is read through this getter.
     */
    public List<ASC_LabelValueBean> getCustomExtOidsList() {
        return customExtOidsList;
    }

    /**
     * The argument must be an ArrayList instance, or null. Any other List implementation makes the
     * cast throw ClassCastException.
     */
    public void setCustomExtOidsList(List<ASC_LabelValueBean> customExtOidsList) {
        this.customExtOidsList = (ArrayList) customExtOidsList;
    }

    /**
     * Scans every customExtOids entry and sets the flag when the text after the first ':' is
     * "true" in any letter case (Boolean.valueOf). For example, "1.2.3:true" sets it and
     * "1.2.3:false" leaves it as it was. Because nothing here sets the flag to false, the result
     * can also come from an earlier call or the setter. An entry with no ':' makes split return a
     * single element, so index 1 throws.
     */
    public boolean isCriticalCustomExtExist() {
        if (customExtOids != null) {
            for (int i = 0; i < customExtOids.length; i++) {
                // entries have the form "oid:critical"
                String str_temp = customExtOids[i].split(":")[1];
                if (Boolean.valueOf(str_temp)) {
                    criticalCustomExtExist = true;
                }
            }
        }
        return criticalCustomExtExist;
    }

    /**
     * Stores the flag directly. A later call to isCriticalCustomExtExist can still turn it to
     * true, but never to false.
     */
    public void setCriticalCustomExtExist(boolean a_criticalCustomExtExist) {
        criticalCustomExtExist = a_criticalCustomExtExist;
    }
    
    /**
     * Returns the form to its blank state before the next use, but only when getMethod() is
     * non-null. Strings go to null, flags to false and the three ints to 0.
     */
    @Override
    public void reset()
    {
        // The clearing is guarded by this check. Fields such as subjectAltName, directoryName, the
        // issuer alternative-name flags other than issuerOtherName and issuerAltCritical, the name
        // constraint flags, the private key usage period, document type and name change fields,
        // euComplianceEnable and basicConstraint are not cleared here and keep their prior values.
        if (this.getMethod() != null)
        {
            // These two go through setters rather than direct assignment. setFetchDirection
            // belongs to ASC_CommonForm.
            this.setM_rdCA(null);
            this.setFetchDirection("");
            this.templateId = null;
            this.templateName = null;
            this.templateDescription = null;
            this.certValidityPeriod = null;
            this.selectedSignatureAlgorithm = null;
            this.selectedType = null;
            this.pathLength = null;
            this.basicConstraintCritical = false;
            this.allowedKeyUsages = null;
            this.assignedKeyUsages = null;
            this.keyUsageCritical = false;
            this.extendedKeyUsagEnable = false;
            this.allowedExtendedKeyUsages = null;
            this.assignedExtendedKeyUsages = null;
            this.extendedKeyUsageCritical = false;
            this.crlDistributionExtEnable = false;
            this.crlDistributionExtCritical = false;
            this.authorityInfoAccessEnable = false;
            this.authorityInfoAccessCritical = false;
            this.authorityKeyIdentifier = false;
            this.authorityKeyIdentifierCritical = false;
            this.subjectKeyIdentifier = false;
            this.subjectKeyIdentifierCritical = false;
            this.certPoliciesEnable = false;
            this.certPolicyId = null;
            this.cpsUri = null;
            this.userNoticeText = null;
            this.certPoliciesCritical = false;
            this.selectedTemplateRadio = null;
            this.requestType = null;
            this.noCheckExt = false;
            this.policyInformation1 = false;
            this.policyInformation2 = false;
            this.cpsUri2 = null;
            this.userNoticeText2 = null;
            this.certPolicyId2 = null;
            this.subjectAltCritical = false;
            this.rfcName = false;
            this.dnsName = false;
            this.otherName = false;
            this.ipAddress = false;
            this.issuerAltCritical = false;
            this.issuerOtherName = false;
            this.qualifiedCertStmtEnable = false;
            this.qualifiedCertStmtCritical = false;
            this.semanticInfoEnable = false;
            this.ipAddress = false;
            this.naturalPersonEnable = false;
            this.legalPersonEnable = false;
            this.pkiDisclosureStmtEnable = false;
            this.qcTypeEnable = false;
            this.qcTypeESignEnable = false;
            this.qcTypeESealEnable = false;
            this.qcTypeWebEnable = false;
            this.secureSigCrtService = false;
            this.transactionLimit = false;
            this.certificatePurpose = null;
            this.retentionPeriod = false;
            this.netscapeCertTypeCritical = false;
            this.netscapeCertType = false;
            this.sslClient = false;
            this.sslServer = false;
            this.smimeEnable = false;
            this.objectSigning = false;
            this.sslCA = false;
            this.smimeCaEnable = false;
            this.objectSigningCA = false;
            this.currencyCode = null;
            this.amount = 0;
            this.exponent = 0;
            this.years = 0;
            this.pdsURL = null;
            this.pdsLanguage = null;
            this.pdsHidden = null;
            this.naturalURI = null;
            this.legalURI = null;
            this.authorityInfoAccessOcspResponder = false;
            this.authorityInfoAccessCertIssuer = false;
            this.customExt = false;
            this.customExtOid = null;
            this.customExtCritical = false;
            // Only the OID array is cleared. customExtOidsList and criticalCustomExtExist keep
            // their values.
            this.customExtOids = null;


        }
    }

    public String getPermittedNameConstraints()
    {
        return permittedNameConstraints;
    }

    public void setPermittedNameConstraints(String permittedNameConstraints)
    {
        this.permittedNameConstraints = permittedNameConstraints;
    }

    public String getExcludedNameConstraints()
    {
        return excludedNameConstraints;
    }

    public void setExcludedNameConstraints(String excludedNameConstraints)
    {
        this.excludedNameConstraints = excludedNameConstraints;
    }

    public boolean isSubjectAltName()
    {
        return subjectAltName;
    }

    public void setSubjectAltName(boolean subjectAltName)
    {
        this.subjectAltName = subjectAltName;
    }

    public boolean isDirectoryName()
    {
        return directoryName;
    }

    public void setDirectoryName(boolean directoryName)
    {
        this.directoryName = directoryName;
    }

    public boolean isIssuerAltName()
    {
        return issuerAltName;
    }

    public void setIssuerAltName(boolean issuerAltName)
    {
        this.issuerAltName = issuerAltName;
    }

    public boolean isIssuerRfcName()
    {
        return issuerRfcName;
    }

    public void setIssuerRfcName(boolean issuerRfcName)
    {
        this.issuerRfcName = issuerRfcName;
    }

    public boolean isIssuerIpAddress()
    {
        return issuerIpAddress;
    }

    public void setIssuerIpAddress(boolean issuerIpAddress)
    {
        this.issuerIpAddress = issuerIpAddress;
    }

    public boolean isIssuerDirectoryName()
    {
        return issuerDirectoryName;
    }

    public void setIssuerDirectoryName(boolean issuerDirectoryName)
    {
        this.issuerDirectoryName = issuerDirectoryName;
    }

    public boolean isIssuerDnsName()
    {
        return issuerDnsName;
    }

    public void setIssuerDnsName(boolean issuerDnsName)
    {
        this.issuerDnsName = issuerDnsName;
    }

    public boolean isPrivateKeyUsagePeriod() {
        return privateKeyUsagePeriod;
    }

    public void setPrivateKeyUsagePeriod(boolean privateKeyUsagePeriod) {
        this.privateKeyUsagePeriod = privateKeyUsagePeriod;
    }

    public String getPrivateKeyValidityPeriod() {
        return PrivateKeyValidityPeriod;
    }

    public void setPrivateKeyValidityPeriod(String PrivateKeyValidityPeriod) {
        this.PrivateKeyValidityPeriod = PrivateKeyValidityPeriod;
    }

    public String getPrivateKeyValidityPeriodUnit() {
        return PrivateKeyValidityPeriodUnit;
    }

    public void setPrivateKeyValidityPeriodUnit(String PrivateKeyValidityPeriodUnit) {
        this.PrivateKeyValidityPeriodUnit = PrivateKeyValidityPeriodUnit;
    }

    public boolean isPrivateKeyUsagePeriodCritical() {
        return privateKeyUsagePeriodCritical;
    }

    public void setPrivateKeyUsagePeriodCritical(boolean privateKeyUsagePeriodCritical) {
        this.privateKeyUsagePeriodCritical = privateKeyUsagePeriodCritical;
    }

    public boolean isDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(boolean DocumentType) {
        this.DocumentType = DocumentType;
    }

    public String getDocumentTypeValue() {
        return DocumentTypeValue;
    }

    public void setDocumentTypeValue(String DocumentTypeValue) {
        this.DocumentTypeValue = DocumentTypeValue;
    }

    public boolean isDocumentTypeCritical() {
        return documentTypeCritical;
    }

    public void setDocumentTypeCritical(boolean documentTypeCritical) {
        this.documentTypeCritical = documentTypeCritical;
    }
    
    public boolean isNameChange() {
        return nameChange;
    }

    public void setNameChange(boolean nameChange) {
        this.nameChange = nameChange;
    }

    public boolean isNameChangeCritical() {
        return nameChangeCritical;
    }

    public void setNameChangeCritical(boolean nameChangeCritical) {
        this.nameChangeCritical = nameChangeCritical;
    }
    
    /**
     * Reports at most one problem per call: the first failing check writes a WARNING_MESSAGE key
     * to the session, adds the localized text to the action's errors, and returns. For example, a
     * blank template id and a blank name report only the template id message. Callers learn of
     * failure through the action's errors, because the method returns nothing.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession a_httpSession)
    {
        // Any other method name, compared ignoring case, skips every check, the module mapping and
        // the injection check. getMethod() is dereferenced directly here.
        if (getMethod().equalsIgnoreCase("processInsertCertButton") || getMethod().equalsIgnoreCase("processUpdateCertButton"))
        {
            // The required check comes first so that the length check that follows always sees a
            // non-empty id.
            if (ASC_Util.isNullOrEmpty(this.getTemplateId()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.templateId.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.templateId.required"));
                return;
            }


            // A true result from validateLength is treated as a failure here and in every later
            // length check. The second argument is the bound for that field.
            if (ASC_FormValidations.validateLength(this.getTemplateId(), 50))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.templateId.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.templateId.length"));
                return;
            }


            if (ASC_Util.isNullOrEmpty(this.getTemplateName()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.templateName.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.templateName.required"));
                return;

            }

            if (ASC_FormValidations.validateLength(this.getTemplateName(), 100))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.templateName.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.templateName.length"));
                return;
            }


            // No required check precedes this one, so an empty or missing description reaches
            // validateLength directly.
            if (ASC_FormValidations.validateLength(this.getTemplateDescription(), 500))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.templateDescription.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.templateDescription.length"));
                return;
            }


            // Later steps call equalsIgnoreCase on the purpose without a null guard, relying on
            // this check having stopped a missing purpose.
            if (ASC_Util.isNullOrEmpty(this.getCertificatePurpose()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certificatePurpose.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certificatePurpose.required"));
                return;
            }

            // The purpose must pass ASC_Validation.isValidCertificatePurpose before its length is
            // checked, so an unrecognized purpose gets the invalid message even when it is also
            // too long.
            if (!ASC_Validation.isValidCertificatePurpose(this.getCertificatePurpose()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certificatePurpose.invalid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certificatePurpose.invalid"));
                return;
            }

            if (ASC_FormValidations.validateLength(this.getCertificatePurpose(), 50))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certificatePurpose.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certificatePurpose.length"));
                return;
            }


            if (ASC_Util.isNullOrEmpty(this.getCertValidityPeriod()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certValidityPeriod.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certValidityPeriod.required"));
                return;
            }

            //validity period check numeric
            if (!ASC_FormValidations.isValidInteger(this.getCertValidityPeriod()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certValidityPeriod.required.numeric");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certValidityPeriod.required.numeric"));
                return;
            }
            
            // The string already passed the numeric check, so parseInt is expected to succeed. The
            // parsed value then goes to the int overload, and a false result gives the maxvalue
            // message key.
            if (!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getCertValidityPeriod())))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certValidityPeriod.required.maxvalue");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certValidityPeriod.required.maxvalue"));
                return;
            }
            
            // The required check guards the trim() calls in the hash algorithm checks that follow.
            if (ASC_Util.isNullOrEmpty(this.getSelectedSignatureAlgorithm()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.hashAlgorithm.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.hashAlgorithm.required"));
                return;
            }

            // Other purposes accept the literal "SHA1" (after trim, case-sensitive) or any
            // ASC_HashAlgorithmEnum constant name. EV_CODE_SIGNING, SSL_SERVER_AUTHENTICATION and
            // EV_TLS_SERVER_AUTHENTICATION use validateHashAlgoForSpecificKeyUsage, which drops
            // SHA224. For example, "SHA224" can pass for other purposes when it is a constant
            // name, but always fails for these three.
            if (!this.getCertificatePurpose().equalsIgnoreCase("EV_CODE_SIGNING") && !this.getCertificatePurpose().equalsIgnoreCase("SSL_SERVER_AUTHENTICATION")
                                    && !this.getCertificatePurpose().equalsIgnoreCase("EV_TLS_SERVER_AUTHENTICATION"))
            {
                if (!this.getSelectedSignatureAlgorithm().trim().equals("SHA1") && !validateHashAlgo(this.getSelectedSignatureAlgorithm().trim()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.hashAlgorithm.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.hashAlgorithm.required"));
                    return;
                }
            }
            else if (!validateHashAlgoForSpecificKeyUsage(this.getSelectedSignatureAlgorithm().trim()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.hashAlgorithm.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.hashAlgorithm.required"));
                return;
            }

            
            // The length check comes after the enum checks and uses the untrimmed value, so
            // surrounding spaces count toward the bound of 50.
            if (ASC_FormValidations.validateLength(this.getSelectedSignatureAlgorithm(), 50))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.hashalgorithm.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.hashalgorithm.length"));
                return;
            }

            // The first of two extended key usage blocks. This one rejects a null array and any
            // entry that fails validateExtendedKeyUsage. An empty array passes through with no
            // entries to test, and the later block re-tests the array with isNullOrEmpty.
            if (this.getExtendedKeyUsagEnable())
            {
                if (this.getAssignedExtendedKeyUsages() == null)
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.extended.keyusage.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.extended.keyusage.required"));
                    return;
                }
                // Entries are checked in order, and the first invalid one stops validation.
                // Comparison is exact, so letter case matters.
                for (String keyUsage : this.getAssignedExtendedKeyUsages())
                {
                    if (!validateExtendedKeyUsage(keyUsage))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.extended.keyusage.validate");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.extended.keyusage.validate"));
                        return;
                    }
                }
            }

            // EV_CODE_SIGNING rules run in this order: critical key usage, validity limit,
            // extended key usage enabled, DIGITAL_SIGNATURE among key usages, CODE_SIGNING among
            // extended key usages.
            if (this.getCertificatePurpose().equalsIgnoreCase("EV_CODE_SIGNING"))
            {
                if (!this.getKeyUsageCritical())
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.keyUsage.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.keyUsage.required"));
                    return;
                }
                // Safe to parse because the validity string passed the numeric checks above. A
                // value of 135 passes and 136 fails.
                if (Integer.parseInt(this.getCertValidityPeriod()) > 135)
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.validity.ev.codesigning.limit");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.validity.ev.codesigning.limit"));
                    return;
                }
                if (!this.getExtendedKeyUsagEnable())
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.etendedKeyUsage.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.etendedKeyUsage.required"));
                    return;
                }
                // temp works as a found flag. The DIGITAL_SIGNATURE search is skipped when
                // assignedKeyUsages is null, leaving a null array to the general key usage
                // required check further down.
                int temp = 0;
                if (this.getAssignedKeyUsages() != null)
                {
                    for (String ab : this.getAssignedKeyUsages())
                    {
                        if (ab.equalsIgnoreCase("DIGITAL_SIGNATURE"))
                        {
                            temp = 1;
                            break;
                        }
                    }
                    if (temp == 0)
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.digitalSignature.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.digitalSignature.required"));
                        return;
                    }
                }
                // temp is reset before reuse. The array cannot be null at this point: extended key
                // usage must be enabled to get here, and the first extended block already rejected
                // a null array.
                temp = 0;
                if (this.getExtendedKeyUsagEnable())
                {
                    for (String ab : this.getAssignedExtendedKeyUsages())
                    {
                        if (ab.equalsIgnoreCase("CODE_SIGNING"))
                        {
                            temp = 1;
                            break;
                        }
                    }
                    if (temp == 0)
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.codeSigning.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.codeSigning.required"));
                        return;
                    }
                }
            }
            
            // Requires the DNS name or IP address flag. Neither flag is tied here to the subject
            // alternative name flag.
            if (this.getCertificatePurpose().equalsIgnoreCase("SSL_SERVER_AUTHENTICATION"))
            {
                if (!this.isDnsName() && !this.isIpAddress())
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.dNSName.iPAddress.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.dNSName.iPAddress.required"));
                    return;
                }
            }
            
            // Applies to every purpose. It sits after the purpose blocks, so for EV_CODE_SIGNING a
            // missing key usage array can be reported only after those earlier rules pass.
            if (ASC_Util.isNullOrEmpty(this.getAssignedKeyUsages()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.keyusage.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.keyusage.required"));
                return;
            }
            // validateKeyUsage compares exactly, case-sensitively, even though the EV_CODE_SIGNING
            // search above ignored case.
            for (String keyUsage : this.getAssignedKeyUsages())
            {
                if (!validateKeyUsage(keyUsage))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.keyusage.validate");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.keyusage.validate"));
                    return;
                }
            }
            

            // EV_TLS_SERVER_AUTHENTICATION rules run in this order: CDP or AIA enabled, OCSP
            // responder when AIA is on, certificate policies enabled, validity limit.
            if (this.getCertificatePurpose().equalsIgnoreCase("EV_TLS_SERVER_AUTHENTICATION"))
            {
                if (!this.getCrlDistributionExtEnable() && !this.getAuthorityInfoAccessEnable())
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.cdp.aia.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.cdp.aia.required"));
                    return;
                }

                // If only CDP is enabled, the OCSP requirement does not apply because AIA is off.
                if (this.getAuthorityInfoAccessEnable() && !this.getAuthorityInfoAccessOcspResponder())
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.ocsp.responder.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.ocsp.responder.required"));
                    return;
                }
                if (!this.getCertPoliciesEnable())
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certificatePolicies.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certificatePolicies.required"));
                    return;
                }
                // A value of 27 passes and 28 fails.
                if (Integer.parseInt(this.getCertValidityPeriod()) > 27)
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.validity.ev.sslserver.limit");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.validity.ev.sslserver.limit"));
                    return;
                }
            }

            // An empty selectedType skips both basic constraint checks. A non-empty one must equal
            // CA or End_Entity exactly after trimming.
            if (!ASC_Util.isNullOrEmpty(this.selectedType) && !validateBasicConstraints(this.selectedType.trim()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.basciconstraints.validate");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.basciconstraints.validate"));
                return;
            }

            // This comparison uses the untrimmed getter value, while the enum check above used the
            // trimmed one.
            if (!ASC_Util.isNullOrEmpty(this.selectedType) && "CA".equalsIgnoreCase(this.getSelectedType()))
            {
                if (ASC_Util.isNullOrEmpty(this.getPathLength()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.pathlen.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.pathlen.required"));
                    return;
                }
                // "none" in any letter case skips the numeric check.
                if (!this.getPathLength().equalsIgnoreCase("none"))
                {
                    try
                    {
                        // parseInt throws NumberFormatException for text such as "abc", and the
                        // explicit throw covers values below -1. Both land in the catch with the
                        // positive.number message. For example, "-1", "0" and "3" pass, while "-2"
                        // fails.
                        if (Integer.parseInt(this.getPathLength()) < -1)
                        {
                            throw new Exception();
                        }
                    }
                    catch (Exception ex)
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.pathlen.positive.number");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.pathlen.positive.number"));
                        return;
                    }
                }
            }
            if (this.getCertPoliciesEnable())
            {
                // With policies enabled, at least one slot must be on. Each enabled slot is then
                // checked in full, first slot before second.
                if (!this.isPolicyInformation1() && !this.isPolicyInformation2())
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.policyInformation.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.policyInformation.required"));
                    return;
                }
                if (this.isPolicyInformation1())
                {
                    if (ASC_Util.isNullOrEmpty(this.getCertPolicyId()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certPolicyId.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certPolicyId.required"));
                        return;
                    }
                    // An id that is present but not a valid OID reuses the required message key.
                    if (!ASC_FormValidations.isValidOID(this.getCertPolicyId()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certPolicyId.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certPolicyId.required"));
                        return;
                    }
                    // An empty CPS URI is allowed; only a non-empty one must pass validateUrl.
                    if (!ASC_Util.isNullOrEmpty(this.getCpsUri()) && !ASC_FormValidations.validateUrl(this.getCpsUri()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.cpsuri.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.cpsuri.required"));
                        return;
                    }
                }
                if (this.isPolicyInformation2())
                {
                    if (ASC_Util.isNullOrEmpty(this.getCertPolicyId2()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certPolicyId.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certPolicyId.required"));
                        return;
                    }
                    if (!ASC_FormValidations.isValidOID(this.getCertPolicyId2()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.certPolicyId.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.certPolicyId.required"));
                        return;
                    }
                    if (!ASC_Util.isNullOrEmpty(this.getCpsUri2()) && !ASC_FormValidations.validateUrl(this.getCpsUri2()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.cpsuri.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.cpsuri.required"));
                        return;
                    }
                }
            }
            // The umbrella flag alone, with none of its six option flags, is rejected before any
            // option's own details are checked.
            if (this.isQualifiedCertStmtEnable() && !this.isSemanticInfoEnable() && !this.isSecureSigCrtService() && !this.isTransactionLimit() && !this.isRetentionPeriod() && !this.isPkiDisclosureStmtEnable() && !this.isQcTypeEnable())
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.qualifiedCertStmtEnable.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.qualifiedCertStmtEnable.required"));
                return;
            }

            // Not gated by the umbrella flag: QC type set without any of eSeal, eSign or web fails
            // even when qualified statements are off.
            if (this.isQcTypeEnable() && (!this.isQcTypeESealEnable() && !this.isQcTypeESignEnable() && !this.isQcTypeWebEnable()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.qcTypeEnable.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.qcTypeEnable.required"));
                return;
            }
            // Any one of the seven type flags satisfies this rule.
            if (this.isNetscapeCertType() && (!this.isSslClient() && !this.isSslServer() && !this.isSmimeEnable() && !this.isObjectSigning() && !this.isSslCA()
                                    && !this.isSmimeCaEnable() && !this.isObjectSigningCA()))
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.netscapeCertType.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.netscapeCertType.required"));
                return;
            }


            // Within semantic info, the natural and legal person options are each optional. An
            // enabled option needs a non-empty URI that passes validateUrl, and both failures use
            // the same message key.
            if (this.isQualifiedCertStmtEnable() && this.isSemanticInfoEnable())
            {
                if (this.isNaturalPersonEnable())
                {
                    if (ASC_Util.isNullOrEmpty(this.getNaturalURI()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.naturalURI.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.naturalURI.required"));
                        return;
                    }
                    if (!ASC_FormValidations.validateUrl(this.getNaturalURI()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.naturalURI.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.naturalURI.required"));
                        return;
                    }
                    

                }
                if (this.isLegalPersonEnable())
                {

                    if (ASC_Util.isNullOrEmpty(this.getLegalURI()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.legalURI.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.legalURI.required"));
                        return;
                    }
                    if (!ASC_FormValidations.validateUrl(this.getLegalURI()))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.legalURI.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.legalURI.required"));
                        return;
                        
                    }
                }
            }

            // Detail checks for the transaction limit run only when the umbrella flag is also on.
            if (this.isQualifiedCertStmtEnable() && this.isTransactionLimit())
            {
                if (ASC_Util.isNullOrEmpty(this.getCurrencyCode()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.currencyCode.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.currencyCode.required"));
                    return;
                }
                // With a bound of 3, the currency code is checked for length only, not against any
                // list of codes.
                if (ASC_FormValidations.validateLength(this.getCurrencyCode(), 3))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.currencyCode.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.currencyCode.length"));
                    return;
                }
                // Zero means the field was left at its default, so only non-zero amounts are
                // format-checked.
                if (this.getAmount() != 0 && !ASC_FormValidations.isValidInteger(this.getAmount()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.amount.format");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.amount.format"));
                    return;
                }
                if (this.getExponent() != 0 && !ASC_FormValidations.isValidInteger(this.getExponent()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.exponent.format");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.exponent.format"));
                    return;
                }
                
            }
            // The disclosure statement needs a URL that is present and passes validateUrl, then a
            // language that is present and passes the length check with a bound of 3.
            if (this.isQualifiedCertStmtEnable() && this.isPkiDisclosureStmtEnable())
            {
                if (ASC_Util.isNullOrEmpty(this.getPdsURL()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.pdsURL.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.pdsURL.required"));
                    return;
                }
                if (!ASC_FormValidations.validateUrl(this.getPdsURL()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.pdsURL.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.pdsURL.required"));
                    return;
            
                }

                if (ASC_Util.isNullOrEmpty(this.getPdsLanguage()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.pdsLanguage.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.pdsLanguage.required"));
                    return;
                }
                if (ASC_FormValidations.validateLength(this.getPdsLanguage(), 3))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.pdsLanguage.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.pdsLanguage.length"));
                    return;
                }
            }


            // General rule for all purposes: AIA needs at least one of its two sub-flags. For
            // EV_TLS_SERVER_AUTHENTICATION the stricter OCSP rule has already run.
            if (this.getAuthorityInfoAccessEnable() && !this.getAuthorityInfoAccessOcspResponder() && !this.getAuthorityInfoAccessCertIssuer())
            {
                ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.authorityInformationAccess.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.authorityInformationAccess.required"));
                return;
            }
            // Second extended key usage check. Using isNullOrEmpty here re-tests the array after
            // the first block, which rejected only null and tested entries one by one.
            if (this.getExtendedKeyUsagEnable())
            {

                if (ASC_Util.isNullOrEmpty(this.getAssignedExtendedKeyUsages()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.extended.keyusage.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.extended.keyusage.required"));
                    return;
                }
                
            }
            
            // years is always checked here, even at 0, unlike amount and exponent.
            if (this.isQualifiedCertStmtEnable() && this.isRetentionPeriod())
            {
                if(!ASC_FormValidations.isValidInteger(this.getYears()))
                {
                     ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.years.format");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.years.format"));
                    return;
                }
                
            }

            // Only the unit is validated: it must be present and be accepted against the allowed
            // unit list.
            if (this.isPrivateKeyUsagePeriod())
            {
                if (ASC_Util.isNullOrEmpty(this.getPrivateKeyValidityPeriodUnit()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.managetemplate.validityperiodUnit.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.managetemplate.validityperiodUnit.invalid"));
                    return;
                }
                
                
                if (!ASC_Validation.isValid(privateKeyValidityPeriodOptions, this.getPrivateKeyValidityPeriodUnit()))
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.managetemplate.validityperiodUnit.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.managetemplate.validityperiodUnit.invalid"));
                    return;
                }
            }
            
          
            if (this.isCustomExt())
            {
                // A null or empty customExtOids array gets the "required" message.
                if (this.getCustomExtOids() == null || this.getCustomExtOids().length == 0)
                {
                    ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.custom.oid.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.custom.oid.required"));
                    return;
                }
                // Each entry's text before the first ':' is checked as an OID, and empty entries
                // are skipped. For example, "1.2.3:true" checks "1.2.3". An entry with no ':' is
                // checked as a whole.
                for(String oid : this.getCustomExtOids())
                {
                    if(!ASC_Util.isNullOrEmpty(oid) && (!ASC_FormValidations.isValidOID((oid.split(":")[0]))))
                    {
                        ASC_WebUtil.setActionMessage(a_httpSession, "WARNING_MESSAGE", "adss.console.km.ct.custom.oid.invalid");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.km.ct.custom.oid.invalid"));
                    
                        return;
                    }
                }
            }

            // Reached only when every check passed. Exceptions from here on are logged and do not
            // stop the method or add an action error.
            try
            {

                // The attribute is cast to String, trimmed and compared ignoring case. An
                // unrecognized value leaves m_strModule and m_strSubModule as they were, and a
                // non-String attribute throws ClassCastException, which the catch below logs.
                if (a_httpSession.getAttribute("MODULE") != null)
                {
                    String str_module = ((String) a_httpSession.getAttribute("MODULE")).trim();

                    if (str_module.equalsIgnoreCase(CERTIFICATION_MODULE))
                    {
                        m_strModule = "ADSS.Module.CERTIFICATION_SERVICE";
                        m_strSubModule = "ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATE_TEMPLATES";

                    }
                    else if (str_module.equalsIgnoreCase(KM_MODULE))
                    {
                        m_strModule = ADSS_Module_KEY_MANAGER;
                        m_strSubModule = ADSS_SubModule_KEY_MANAGER_CERTIFICATE_TEMPLATES;

                    }
                    else if (str_module.equalsIgnoreCase(MCA_MODULE))
                    {
                        m_strModule = ADSS_Module_MANAGE_CAS;
                        m_strSubModule = ADSS_SubModule_MANAGE_CAS_CERTIFICATE_TEMPLATES;
                    }

                }

                // Only the template id is passed to validateInjection, which belongs to
                // ASC_CommonForm.
                validateInjection(a_objCommonAction, new String[]
                        {
                            this.getTemplateId()
                        });
            }
            catch (Exception ex)
            {
                m_logger.logException(ex.getLocalizedMessage(), ex);
            }

        }
    }
    
    /**
     * EnumUtils.isValidEnum matches constant names exactly and returns false for null. For
     * example, "sha256" fails if the constant is SHA256.
     */
    private boolean validateHashAlgo(String a_strHashAlgo)
    {
        return EnumUtils.isValidEnum(ASC_HashAlgorithmEnum.class, a_strHashAlgo);
    }

    /**
     * Same exact-name match, against ASC_BasicConstraintsEnum.
     */
    private boolean validateBasicConstraints(String a_strSelectedType)
    {
        return EnumUtils.isValidEnum(ASC_BasicConstraintsEnum.class, a_strSelectedType);
    }
    
    /**
     * The only values validate accepts for selectedType. Names are matched exactly, so
     * "End_Entity" passes and "END_ENTITY" does not.
     */
    public enum ASC_BasicConstraintsEnum
    {

        CA,
        End_Entity;
    }
    
    /**
     * Builds a mutable copy of all ASC_HashAlgorithmEnum values, removes SHA224, and returns true
     * on the first constant whose toString equals the argument. Any exception yields false.
     */
    private boolean validateHashAlgoForSpecificKeyUsage(String a_strKey)
    {
        ASC_HashAlgorithmEnum obj_allowedKeyUsage;
        boolean isValid = false;
        try
        {   
            Iterator iterator;
            // Arrays.asList is fixed-size, so it is copied into an ArrayList before remove is
            // called. Removing from the fixed-size list itself would throw.
            ArrayList<ASC_HashAlgorithmEnum> keyUsageList = new ArrayList(Arrays.asList(ASC_HashAlgorithmEnum.values()));
            keyUsageList.remove(ASC_HashAlgorithmEnum.SHA224);
            for (iterator = keyUsageList.iterator(); iterator.hasNext();) 
            {
                obj_allowedKeyUsage = (ASC_HashAlgorithmEnum) iterator.next();
                if(obj_allowedKeyUsage.toString().equals(a_strKey))
                {
                    isValid = true;
                    break;
                }

            }
        } 
        catch (Exception e) 
        {
            isValid = false;
        }
        return isValid;
    }
    
    /**
     * Same pattern as the hash check: all ASC_KeyUsageEnum values minus UNKNOWN, compared by exact
     * toString equality. An exception gives false.
     */
    private boolean validateKeyUsage(String a_strKey)
    {
        ASC_KeyUsageEnum obj_allowedKeyUsage; 
        boolean isValid = false;
        try
        {   
            Iterator iterator;
            ArrayList<ASC_KeyUsageEnum> keyUsageListWithoutUnknown = new ArrayList(Arrays.asList(ASC_KeyUsageEnum.values()));
            keyUsageListWithoutUnknown.remove(ASC_KeyUsageEnum.UNKNOWN);
            for (iterator = keyUsageListWithoutUnknown.iterator(); iterator.hasNext();) 
            {
                obj_allowedKeyUsage=(ASC_KeyUsageEnum) iterator.next();
                if(obj_allowedKeyUsage.toString().equals(a_strKey))
                {
                    isValid = true;
                    break;
                }
                
                
            }
        } 
        catch (Exception e) 
        {
            isValid = false;
        }
        return isValid;
    }
    
    /**
     * Builds a new ASC_CommonAction on every call and copies its extended key usage list into a
     * new ArrayList before removing ACROBAT_AUTHENTIC_DOCUMENTS, so the action's own list is not
     * modified. A match is an exact toString comparison. Any exception, including one from
     * building the action or its list, yields false.
     */
    private boolean validateExtendedKeyUsage(String a_strKey)
    {
        ASC_ExtendedKeyUsageEnum obj_allowedExtendedKeyUsage; 
        boolean isValid = false;
        try
        {   
            Iterator iterator;
            ASC_CommonAction obj_commonAction = new ASC_CommonAction();
            ArrayList<ASC_ExtendedKeyUsageEnum> extendedKeyUsageListWithoutUnknownAndAcrobatCardTrans = new ArrayList(obj_commonAction.getExtendedKeyUsageEnumList());
            // Only ACROBAT_AUTHENTIC_DOCUMENTS is removed here. Any other exclusion depends on
            // what getExtendedKeyUsageEnumList returns.
            extendedKeyUsageListWithoutUnknownAndAcrobatCardTrans.remove(ASC_ExtendedKeyUsageEnum.ACROBAT_AUTHENTIC_DOCUMENTS);
            for (iterator = extendedKeyUsageListWithoutUnknownAndAcrobatCardTrans.iterator(); iterator.hasNext();) 
            {
                obj_allowedExtendedKeyUsage=(ASC_ExtendedKeyUsageEnum) iterator.next();
                if(obj_allowedExtendedKeyUsage.toString().equals(a_strKey))
                {
                    isValid = true;
                    break;
                }
                
                
            }
        } 
        catch (Exception e) 
        {
            isValid = false;
        }
        return isValid;
    }
    

}
