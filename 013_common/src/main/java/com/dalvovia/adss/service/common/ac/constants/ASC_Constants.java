/*
 * String constants for access control: result words, profile status values, the element names of
 * the access-control XML, and two keys that tell the SSL client certificate apart from the request
 * signer certificate.
 */
package com.dalvovia.adss.service.common.ac.constants;

/**
 * This class holds Access Control relevant tags along with some other constants
 */
public class ASC_Constants {

    /**
     * Result words; as with every constant here, any check against them through String.equals is
     * exact and case-sensitive.
     */
    public static final String SUCCESS                                                                          = "SUCCESS";
    public static final String FAILED                                                                           = "FAILED";

    /**
     * Profile status values; ASC_AuthorisationManager rejects a profile only when its status
     * equals INACTIVE, so any other value, not just ACTIVE, lets the remaining checks run.
     */
    public static final String ACTIVE                                                                           = "ACTIVE";
    public static final String INACTIVE                                                                         = "INACTIVE";

    /**
     * Element names of the access-control XML; XML names are case-sensitive, so these strings must
     * match the markup exactly.
     */
    public static final String XML_ACCESS_CONTROL                                                               = "AccessControl";
    public static final String XML_FULL_ACCESS                                                                  = "FullAccess";
    public static final String XML_FILTERED_ACCESS                                                              = "FilteredAccess";
    public static final String XML_SSL_CLIENT_CERTIFICATE                                                       = "SslClientCertificate";
    public static final String XML_SIGNING_CERTIFICATE                                                          = "SigningCertificate";
    public static final String XML_IP_ADDRESS                                                                   = "IpAddress";
    public static final String XML_CERTIFICATE_IN_TRUST_MANAGER                                                 = "CertificateInTrustManager";
    public static final String XML_FILTER_CRITERIA                                                              = "FilterCriteria";
    public static final String XML_INCLUDE                                                                      = "Include";
    public static final String XML_SUBJECTDN                                                                    = "SubjectDN";
    public static final String XML_ISSUERDN                                                                     = "IssuerDN";
    public static final String XML_EXCLUDE                                                                      = "Exclude";
    /**
     * Standard distinguished-name attribute keys: common name, organisational unit, organisation
     * and country.
     */
    public static final String XML_CN                                                                           = "CN";
    public static final String XML_OU                                                                           = "OU";
    public static final String XML_O                                                                            = "O";
    public static final String XML_C                                                                            = "C";
    public static final String XML_ADDRESS                                                                      = "Address";
    
    /**
     * Keys naming which of the two certificates is meant, matching the SSL and signer groups of
     * ASC_ACErrorCodes.
     */
    public static final String SSL_CLIENT_CERT                                                                  = "SSL_CLIENT_CERT";
    public static final String REQUEST_SIGNER_CERT                                                              = "REQUEST_SIGNER_CERT";

}
