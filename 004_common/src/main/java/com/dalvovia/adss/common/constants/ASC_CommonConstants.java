package com.dalvovia.adss.common.constants;

/**
 * Constants shared by the instances.
 */
public class ASC_CommonConstants
{
	/** Request for a CV certificate of a domestic holder, named as the SPOC operation. */
	public static final String REQ_DOMESTIC_CERT = "REQUEST_CERTIFICATE";

	/** Request for a CV certificate of a foreign holder, named as the SPOC operation. */
	public static final String REQ_FOREIGN_CERT = "REQUEST_FOREIGN_CERTIFICATE";

	/** Request (with outer signature) to renew the CV certificate of a known holder. */
	public static final String REQ_CERT_REKEY = "REQUEST_CERTIFICATE_REKEY";
}
