/*
 * Constant names for CRL publishing settings and other certification settings and values; no
 * member carries data.
 */
package com.dalvovia.adss.common.cert;

public enum ASC_CertificationSettingEnum {
	CRL_PUBLISH_MODE,
	CRL_PUBLISH_LOCATION_LOCAL,
	CRL_PUBLISH_INTERVAL,
	CRL_PUBLISH_THIS_UPDATE,
	CRL_PUBLISH_NEXT_UPDATE,
	CRL_PUBLISH_CRLNO,
	MANUAL,
	AUTOMATIC,
	CA_SIGNING_CERT,
	INTERNAL,
	EXTERNAL,
	Revoked
}
