package com.dalvovia.adss.service.gateway.constants;

import com.dalvovia.adss.service.verification.constants.ASC_VerificationConstants;

/**
 * Names of the OASIS-DSS optional inputs the gateway recognises in a VerifyRequest: the
 * verification service's QNames, so both services match the same elements.
 */
public class ASC_GatewayConstants extends ASC_VerificationConstants {
}
