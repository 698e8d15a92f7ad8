/*
 * Holds only string constants: MODULE_ values identify top-level modules and SUBMODULE_ values
 * identify parts within them. The class has no behaviour. At run time only the string values
 * matter, so renaming a constant changes nothing, but changing a value changes the identifier it
 * stands for.
 */
package com.dalvovia.adss.common;

public class ASC_LicenseModules {
    public static final String MODULE_TRUST_MANAGER 	    		= "TRUST_MANAGER";
    public static final String MODULE_KEY_MANAGER       			= "KEY_MANAGER";
    public static final String MODULE_RELYING_PARTIES   			= "RELYING_PARTIES";
    public static final String MODULE_ACCESS_CONTROL    			= "ACCESS_CONTROL";
    public static final String MODULE_CRLMANAGER_SERVICE      		= "CRLMANAGER_SERVICE";
    public static final String MODULE_CERTIFICATION_SERVICE     	= "CERTIFICATION_SERVICE";
    public static final String MODULE_VERIFICATION_SERVICE      	= "VERIFICATION_SERVICE";
    public static final String MODULE_SIGNING_SERVICE      	   		= "SIGNING_SERVICE";
    public static final String MODULE_OCSP_SERVICE      	   		= "OCSP_SERVICE";
    public static final String MODULE_TSA_SERVICE      				= "TSA_SERVICE";
    public static final String MODULE_APPROVAL_MANAGER				= "APPROVAL_MANAGER";
    public static final String MODULE_XKMS_SERVICE      			= "XKMS_SERVICE";
    public static final String MODULE_LTAN_SERVICE					= "LTAN_SERVICE";
    public static final String MODULE_DECRYPTION_SERVICE			= "DECRYPTION_SERVICE";
    /**
     * The value "VERIFICATION_GATEWAY" differs from the constant's name, so search by value, not
     * by name, when tracing its use.
     */
    public static final String MODULE_GATEWAY_SERVICE      			= "VERIFICATION_GATEWAY";
    public static final String MODULE_SCVP_SERVICE      			= "SCVP_SERVICE";
    public static final String MODULE_MANAGE_CAS           			= "MANAGE_CAS";
    public static final String MODULE_GLOBAL_SETTINGS      			= "GLOBAL_SETTINGS";
    
    public static final String SUBMODULE_PKCS7  	    = "PKCS7";
    public static final String SUBMODULE_PDF			= "PDF";
    public static final String SUBMODULE_XML			= "XML";
    public static final String SUBMODULE_HISTORICAL_VALIDATION = "HISTORICAL_VALIDATION";
    public static final String SUBMODULE_EMBEDDED_TIMESTAMP	= "EMBEDDED_TIMESTAMP";
    public static final String SUBMODULE_LONGTERM_SIGNATURES = "LONGTERM_SIGNATURES";
    
    public static final String SUBMODULE_WEB_SERVICE	= "WEB_SERVICE";
    public static final String SUBMODULE_JAVA_SERVICE	= "JAVA_SERVICE";
    public static final String SUBMODULE_EMAIL_SERVICE  = "EMAIL_SERVICE";
    public static final String SUBMODULE_ZERO_FOOTPRINT_SERVICE = "ZERO_FOOTPRINT_SERVICE";
    
    /**
     * Holds the same string as MODULE_RELYING_PARTIES, so the two cannot be told apart by value
     * alone.
     */
    public static final String SUBMODULE_RELYING_PARTIES = "RELYING_PARTIES";
    
    public static final String SUBMODULE_TRUSTED_AUTHORITIES = "TRUSTED_AUTHORITIES";
    
    /**
     * The value is just "CERTIFICATES", without the MANAGE_CAS part of the constant's name.
     */
    public static final String SUBMODULE_MANAGE_CAS_CERTIFICATES = "CERTIFICATES";
    
    public static final String SUBMODULE_QUALITY = "QUALITY";
    public static final String SUBMODULE_PROFILES = "PROFILES";
    public static final String SUBMODULE_INTERNAL_ONLY = "INTERNAL_ONLY";
    public static final String SUBMODULE_AUTHORISATION_PROFILES = "AUTHORISATION_PROFILES";
    public static final String SUBMODULE_REAL_TIME = "REAL_TIME";
    
    public static final String SUBMODULE_SIG_G_SIGNATURES = "SIG_G_SIGNATURES";
    /** NTP Servers monitoring **/
    public static final String SUBMODULE_NTP_MONITOR = "NTP_MONITOR";
    
}
