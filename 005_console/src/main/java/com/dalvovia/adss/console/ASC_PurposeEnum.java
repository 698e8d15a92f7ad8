/*
 * Gives each key purpose a display label, returned by getValue.
 */
package com.dalvovia.adss.console;

public enum ASC_PurposeEnum {
	ATTRIBUTE_CERTIFICATE_CRL_SIGNING("Attribute Authority"),
	CERTIFICATE_CRL_SIGNING("Certificate/CRL Signing"),
	CODE_SIGNING("Code Signing"),
	CSCA("CSCA Certificate"),
	DATA_ENCRYPTING_KEY("Data Encrypting Key (DEK)"),
	DOCUMENT_ENCRYPTION("Document Encryption"),
	DOCUMENT_SIGNING("Document Signing"),
	DS("DS Certificate"),
	DRM_AGENT("DRM Agent"),
	EMAIL_PROTECTION("Email Signing"),
	EV_CODE_SIGNING("EV Code Signing"),
	EV_TLS_SERVER_AUTHENTICATION("EV TLS Server Authentication"),
	HMAC("HMAC Key"),
	IP_SEC("IP Sec"),
	KEY_ENCRYPTING_KEY("Key Encrypting Key (KEK)"),
	LOG_SIGNING("Log Signing"),
	MASTER_LIST_SIGNING("Master List Signing"),
	MSSP_RESPONSE_SIGNING("MSSP Response Signing"),
	OCSP_REQUEST_SIGNING("OCSP Request Signing"),
	OCSP_RESPONSE_SIGNING("OCSP Response Signing"),
	QUALIFIED_CERTIFICATE("Qualified Certificate"),
	RA_CERTIFICATE("RA Certificate"),
	RIGHTS_ISSUER("Rights Issuer"),
	SCVP_REQUEST_SIGNING("SCVP Request Signing"),
	SCVP_RESPONSE_SIGNING("SCVP Response Signing"),
	TIMESTAMP_RESPONSE_SIGNING("Timestamp Response Signing"),
	SSL_CLIENT_AUTHENTICATION("TLS Client Authentication"),
	SSL_SERVER_AUTHENTICATION("TLS Server Authentication"),
	VERIFICATION_RESPONSE_SIGNING("Verification Response Signing"),
	XKMS_REQUEST_SIGNING("XKMS Request Signing"),
	XKMS_RESPONSE_SIGNING("XKMS Response Signing"),
	UNKNOWN(""),
	
	//ePassport Purpose Enum
	COUNTRY_VERIFYING_CA("Country Verifying CA (CVCA)"),
	DOCUMENT_VERIFIER_CA("Document Verifier CA (DVCA)"),
	INSPECTION_SYSTEM("Inspection System");
	

	/**
	 * Display label shown for the constant. UNKNOWN carries an empty label.
	 */
	private final String value;

	private ASC_PurposeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

}
