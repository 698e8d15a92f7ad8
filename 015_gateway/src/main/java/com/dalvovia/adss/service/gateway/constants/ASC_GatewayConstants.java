package com.dalvovia.adss.service.gateway.constants;

import javax.xml.namespace.QName;

/**
 * Names of the OASIS-DSS optional inputs the gateway recognises in a VerifyRequest. The values are
 * the same as the verification service's ASC_VerificationConstants QNames, so both services match
 * the same elements.
 */
public class ASC_GatewayConstants {

	/* DSS core schema elements */
	public static final QName _ReturnVerificationTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnVerificationTimeInfo");
	public static final QName _ReturnSigningTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnSigningTimeInfo");
	public static final QName _UseVerificationTime_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "UseVerificationTime");
	public static final QName _Schemas_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Schemas");
	public static final QName _AdditionalProfile_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "AdditionalProfile");
	public static final QName _ReturnProcessingDetails_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnProcessingDetails");
	public static final QName _ReturnSignerIdentity_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnSignerIdentity");
	public static final QName _Language_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Language");
	public static final QName _ReturnTimestampedSignature_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnTimestampedSignature");
	public static final QName _ServicePolicy_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ServicePolicy");

	/* PEPPOL validation profile element; the namespace ends in '#' */
	public static final QName _QualityLevelRequirements_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", "QualityLevelRequirements");
}
