/*
 * Holds the shared string constants for certificate validity checking: OASIS DSS result URNs,
 * labels for key usage and policy settings, X.509 key usage and extended key usage names,
 * extension OIDs, and error codes. There is no logic here; other code compares against these
 * values or reports them. The extension OIDs are read from IAIK classes when the class loads, and
 * every other value is a literal.
 */
package com.dalvovia.adss.service.common.certvalidity.constants;

/**
 * Every member is a public static final String and there are no instance fields, so callers only
 * read the fields statically.
 */
public class ASC_ValidityConstants {
    
    // Validity Status
    public static final String VALID = "urn:oasis:names:tc:dss:1.0:detail:valid";
    /**
     * VALID and INVALID share one URN prefix and differ only in the last segment, so compare whole
     * strings; a suffix test such as endsWith("valid") is true for the INVALID URN as well.
     */
    public static final String INVALID = "urn:oasis:names:tc:dss:1.0:detail:invalid";
    /**
     * The spelling "indetermined" is part of the URN value, and an equality check only matches
     * this exact text.
     */
    public static final String INDETERMINED = "urn:oasis:names:tc:dss:1.0:detail:indetermined";
    
    // Key Usage
    public static final String KEY_USAGE_DS_AND_NR = "DS-AND-NR" ;    //digital signature and non-repudiation
    /**
     * The two labels differ only in the middle word, which tells whether both usages or either one
     * is required, as their inline comments say; they are setting values, not the bit names listed
     * under Key Usages.
     */
    public static final String KEY_USAGE_DS_OR_NR = "DS-OR-NR" ;      //digital signature or non-repudiation
    
    // Basic Constraint Extension
    public static final String BASIC_CONSTRAINT_EXT = "EE" ; //end entity
    
    //Certificate Policies
    public static final String CERTIFICATE_POLICIES_EXT = "CERTIFICATE_POLICIES";
    /**
     * The anyPolicy identifier is kept as a dotted string, so it can be compared directly with the
     * dotted strings that the extension OID constants below produce.
     */
    public static final String ANY_POLICY_OID = "2.5.29.32.0";
    /**
     * BASIC and ADVANCED are uppercase label values in the certificate policies group, and String
     * comparisons against them are case-sensitive.
     */
    public static final String BASIC = "BASIC";
    public static final String ADVANCED = "ADVANCED";
    
    // Key Usages
    public static final String  KEY_USAGES_DIGITAL_SIGNATURE             = "digitalSignature";
    /**
     * These names use the mixed-case spellings of the X.509 KeyUsage bits, for example "cRLSign"
     * with a lowercase c, so equality checks must match this casing exactly.
     */
    public static final String  KEY_USAGES_NON_REPUDIATION               = "nonRepudiation";
    public static final String  KEY_USAGES_KEY_ENCIPHERMENT              = "keyEncipherment";
    public static final String  KEY_USAGES_DATA_ENCIPHERMENT             = "dataEncipherment";
    public static final String  KEY_USAGES_KEY_AGREEMENT                 = "keyAgreement";
    public static final String  KEY_USAGES_KEY_CERT_SIGN                 = "keyCertSign";
    public static final String  KEY_USAGES_CRL_SIGN                      = "cRLSign";
    public static final String  KEY_USAGES_ENCIPHER_ONLY                 = "encipherOnly";
    public static final String  KEY_USAGES_DECIPHER_ONLY                 = "decipherOnly";
    
    // Extended key usage
    public static final String  EXTENDED_KEY_USAGES_SERVER_AUTH          = "serverAuth";
    /**
     * The same exact-casing rule holds for the extended key usage names; "OCSPSigning" starts with
     * capitals while the others start in lowercase.
     */
    public static final String  EXTENDED_KEY_USAGES_CLIENT_AUTH          = "clientAuth";
    public static final String  EXTENDED_KEY_USAGES_CODE_SIGNING         = "codeSigning";
    public static final String  EXTENDED_KEY_USAGES_EMAIL_PROTECTION     = "emailProtection";
    public static final String  EXTENDED_KEY_USAGES_TIME_STAMPING        = "timeStamping";
    public static final String  EXTENDED_KEY_USAGES_OCSP_SIGNING         = "OCSPSigning";
    
    // Extension OIDs
    public static final String  AUTHORITY_KEY_IDENTIFIER_OID             = iaik.x509.extensions.AuthorityKeyIdentifier.oid.getID();
    /**
     * Each extension OID is read from the matching IAIK extension class during static
     * initialization and stored as a dotted-decimal string, so loading this class needs the IAIK
     * library on the classpath.
     */
    public static final String  SUBJECT_KEY_IDENTIFIER_OID               = iaik.x509.extensions.SubjectKeyIdentifier.oid.getID();
    public static final String  KEY_USAGE_OID                            = iaik.x509.extensions.KeyUsage.oid.getID();
    public static final String  CERTIFICATE_POLICIES_OID                 = iaik.x509.extensions.CertificatePolicies.oid.getID();
    public static final String  POLICY_MAPPINGS_OID                      = iaik.x509.extensions.PolicyMappings.oid.getID();
    public static final String  SUBJECT_ALTERNATIVE_NAME_OID             = iaik.x509.extensions.SubjectAltName.oid.getID();
    public static final String  ISSUER_ALTERNATIVE_NAME_OID              = iaik.x509.extensions.IssuerAltName.oid.getID();
    public static final String  SUBJECT_DIRECTORY_ATTRIBUTES_OID         = iaik.x509.extensions.SubjectDirectoryAttributes.oid.getID();
    public static final String  BASIC_CONSTRAINTS_OID                    = iaik.x509.extensions.BasicConstraints.oid.getID();
    public static final String  NAME_CONSTRAINTS_OID                     = iaik.x509.extensions.NameConstraints.oid.getID();
    public static final String  POLICY_CONSTRAINTS_OID                   = iaik.x509.extensions.PolicyConstraints.oid.getID();
    public static final String  EXTENDED_KEY_USAGE_OID                   = iaik.x509.extensions.ExtendedKeyUsage.oid.getID();
    public static final String  CRL_DISTRIBUTION_POINTS_OID              = iaik.x509.extensions.CRLDistributionPoints.oid.getID();
    public static final String  INHIBIT_ANY_POLICY_OID                   = iaik.x509.extensions.InhibitAnyPolicy.oid.getID();
    public static final String  DELTA_CRL_INDICATOR_OID                  = iaik.x509.extensions.DeltaCRLIndicator.oid.getID();
    public static final String  AUTHORITY_INFORMATION_ACCESS_OID         = iaik.x509.extensions.AuthorityInfoAccess.oid.getID();
    public static final String  SUBJECT_INFORMATION_ACCESS_OID           = iaik.x509.extensions.SubjectInfoAccess.oid.getID();   
    
    // Detailed Error Messages
    public static final String  CERT_TRUST_BUILDING_FAILED            = "84001";
    /**
     * The error codes are strings holding the consecutive five-digit values "84001" to "84029",
     * one per field, and no two fields share a value; compare them with equals, not as numbers.
     */
    public static final String  CERT_INVALID_CERTIFICATE_CHAIN        = "84002";
    public static final String  CERT_INVALID_CERTIFICATE_VALIDITY_PERIOD  = "84003";
    public static final String  INVALID_CERTIFICATE_VALIDITY_PERIOD_AT_CURRENT_TIME        = "84004";
    public static final String  CERT_KEY_USAGE_NOT_PRESENT        = "84005";
    public static final String  CERT_BASIC_CONSTRAINT_VIOLATE     = "84006";
    public static final String  CERT_POLICY_OID_NOT_ALLOWED       = "84007";
    public static final String  CERT_SIGNATURE_VERIFICATION_FAILED     = "84008";
    public static final String  CERT_CERTIFICATE_STATUS_REVOKED       = "84009";
    public static final String  CERT_CERTIFICATE_STATUS_INDETERMINENT = "84010";
    public static final String  CRL_SIGNATURE_VERIFICATION_FAILED = "84011";
    public static final String  CRL_IS_INVALID                    = "84012";
    public static final String  OCSP_SIGNATURE_VERIFICATION_FAILED = "84013";
    public static final String  CRL_INVALID_FORMAT                = "84014";
    public static final String  OCSP_INVALID_FORMAT               = "84015";
    public static final String  INVALID_NAME_CHAIN                = "84016";
    public static final String  NOT_EXIST_IN_PERMITTED_SUBJECT_NAME         = "84017";
    public static final String  EXIST_IN_EXCLUDED_SUBJECT_NAME   = "84018";
    public static final String  EXPLICIT_POLICY_ZERO_OR_VALID_POLICY_TREE_NULL     = "84019";
    public static final String  ANY_POLICY_PRESENT_IN_SUBJECT_ISSUER_DOMAIN_NAME  = "84020";
    public static final String  REQUIRED_KU_NOT_PRESENT_IN_CERTIFICATE      = "84021";
    public static final String  REQUIRED_EKU_NOT_PRESENT_IN_CERTIFICATE = "84022";
    public static final String  REQUIRED_SPECIFIED_KU_NOT_PRESENT_IN_CERTIFICATE  = "84023";
    public static final String  NOT_VERSION_THREE_CERTIFICATE  = "84024";
    public static final String  CERT_MAX_PATH_LENGTH_VALIDITY_FAILED  = "84025";
    public static final String  CERT_KEY_CERT_SIGN_BIT_NOT_PRESENT  = "84026";
    public static final String  CERT_HAS_PRIVATE_CRITICAL_EXTENSION  = "84027";
    public static final String  CERT_BASIC_CONSTRAINS_EXTENSION_NOT_PRESENT  = "84028";
    /**
     * This field holds the highest code, "84029"; a new code that takes the next value in the
     * sequence keeps every code unique.
     */
    public static final String  PATH_VALIDATION_ALGORITHM_FAILED  = "84029";
    
    
    
}
