package com.dalvovia.common.api.certificate;

import iaik.asn1.ObjectID;

/**
 * The QcType statement of ETSI EN 319 412-5 (id-etsi-qcs-QcType): the types of a qualified
 * certificate, electronic signature, seal or web site authentication.
 */
public class QcEuType
{
	public static final ObjectID statementID = new ObjectID("0.4.0.1862.1.6");

	public static final String QC_TYPE_ESIGN = "0.4.0.1862.1.6.1";
	public static final String QC_TYPE_ESEAL = "0.4.0.1862.1.6.2";
	public static final String QC_TYPE_WEB = "0.4.0.1862.1.6.3";
}
