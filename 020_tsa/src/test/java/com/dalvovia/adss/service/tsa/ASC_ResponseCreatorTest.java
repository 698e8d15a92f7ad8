package com.dalvovia.adss.service.tsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.tsp.TimeStampResponse;
import org.junit.jupiter.api.Test;

/**
 * Rejections as the TSA answers them, read with BouncyCastle.
 */
class ASC_ResponseCreatorTest {

	@Test
	void unsupportedPolicyIsRejectedWithFailureInfoAndText() throws Exception {
		TimeStampResponse obj_response = new TimeStampResponse(
				new ASC_ResponseCreator().createErrorResponse(ASC_ErrorCodeEnum.UNSUPPORTED_POLICY, "Policy not supported").getEncoded());

		assertEquals(PKIStatus.REJECTION, obj_response.getStatus());
		assertEquals(PKIFailureInfo.unacceptedPolicy, obj_response.getFailInfo().intValue());
		assertEquals("Policy not supported", obj_response.getStatusString());
		assertNull(obj_response.getTimeStampToken());
	}

	@Test
	void revokedCertificateGivesRevocationNotification() throws Exception {
		TimeStampResponse obj_response = new TimeStampResponse(
				new ASC_ResponseCreator().createErrorResponse(ASC_ErrorCodeEnum.REVOKED_CERTIFICATE, "TSA certificate revoked").getEncoded());

		assertEquals(PKIStatus.REVOCATION_NOTIFICATION, obj_response.getStatus());
		assertNull(obj_response.getFailInfo());
	}
}
